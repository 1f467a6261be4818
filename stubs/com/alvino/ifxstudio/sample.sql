-- Stand-in for the host IDE (Informix studio): sample database "stores" on ol_source and ol_target; "both" runs on both, then "source" or "target".
-- both
drop schema if exists informix cascade;
create schema informix;
create table informix.customer (
    customer_num integer not null,
    fname char(15),
    lname char(15),
    company varchar(30),
    city varchar(20),
    balance decimal(8,2),
    since date,
    primary key (customer_num)
);
create table informix.stock (
    stock_num smallint not null,
    manu_code char(3) not null,
    description varchar(30),
    unit_price decimal(6,2),
    primary key (stock_num, manu_code)
);
create table informix.items (
    order_num integer not null,
    item_num smallint not null,
    stock_num smallint not null,
    manu_code char(3) not null,
    quantity smallint,
    total_price decimal(8,2),
    primary key (order_num, item_num)
);
create table informix.call_log (
    call_time timestamp(0),
    customer_num integer,
    call_descr varchar(80)
);
create index informix.ix_cust_lname on informix.customer (lname);
create view informix.cust_balance as select customer_num, lname, company, balance from informix.customer where balance > 0;
create synonym informix.customers for informix.customer;
create sequence informix.order_seq start with 1001 increment by 1;
insert into informix.customer values (101, 'Ludwig', 'Pauli', 'All Sports Supplies', 'Sunnyvale', 120.50, date '2019-03-01');
insert into informix.customer values (102, 'Carole', 'Sadler', 'Sports Spot', 'San Francisco', 0.00, date '2019-05-14');
insert into informix.customer values (104, 'Anthony', 'Higgins', null, 'Redwood City', 310.00, date '2020-01-20');
insert into informix.customer values (105, 'Raymond', 'Vector', 'Los Altos Sports', 'Los Altos', 45.25, null);
insert into informix.stock values (1, 'HRO', 'baseball gloves', 250.00);
insert into informix.stock values (1, 'HSK', 'baseball gloves', 800.00);
insert into informix.stock values (2, 'HRO', 'baseball', 126.00);
insert into informix.stock values (3, 'SHM', 'baseball bat', 280.00);
insert into informix.items values (1001, 1, 1, 'HRO', 1, 250.00);
insert into informix.items values (1002, 1, 3, 'SHM', 1, 280.00);
insert into informix.items values (1003, 1, 2, 'HRO', 2, 252.00);
insert into informix.call_log values (timestamp '2024-06-12 08:20:00', 101, 'Order was received, but two of the cans were damaged');
insert into informix.call_log values (timestamp '2024-07-07 10:24:00', 104, 'Received Hero watches (item 4) instead of ANZ watches');
-- source
insert into informix.customer values (103, 'Philip', 'Currie', 'Phil''s Sports', 'Palo Alto', 75.00, date '2019-08-02');
insert into informix.customer values (106, 'George', 'Watson', 'Watson & Son', 'Mountain View', 12.00, date '2021-11-30');
insert into informix.items values (1001, 2, 2, 'HRO', 1, 126.00);
insert into informix.items values (1002, 2, 1, 'HSK', 1, 800.00);
insert into informix.call_log values (timestamp '2024-08-01 14:05:00', 106, 'Wants a catalogue');
create table informix.manufact (
    manu_code char(3) not null,
    manu_name varchar(15),
    lead_time integer,
    primary key (manu_code)
);
insert into informix.manufact values ('HRO', 'Hero', 4);
insert into informix.manufact values ('HSK', 'Husky', 5);
insert into informix.manufact values ('SHM', 'Shimara', 30);
create table informix.state (code char(2) not null, sname char(15), primary key (code));
-- target
insert into informix.customer values (103, 'Philip', 'Currie', 'Phil''s Sports', 'Menlo Park', 80.00, date '2019-08-02');
insert into informix.customer values (107, 'Charles', 'Ream', 'Athletic Supplies', 'Palo Alto', 0.00, date '2022-02-11');
insert into informix.items values (1001, 2, 2, 'HRO', 3, 378.00);
insert into informix.items values (1003, 2, 3, 'SHM', 1, 280.00);
insert into informix.call_log values (timestamp '2024-08-03 09:40:00', 107, 'Asked for the price list');
create table informix.state (code char(2) not null, sname varchar(20), primary key (code));
create index informix.ix_items_stock on informix.items (stock_num, manu_code);
