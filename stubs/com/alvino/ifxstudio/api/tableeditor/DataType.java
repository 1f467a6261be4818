// Stand-in for the host IDE's API (Informix studio): the data type of a column, named as Informix does.
package com.alvino.ifxstudio.api.tableeditor;

public class DataType {
    private final String declaredName;
    private final String genericTypeName;
    private final String typeDefinition;
    private final int length;
    private final boolean complex;

    public DataType(String declaredName, String genericTypeName, String typeDefinition, int length, boolean complex) {
        this.declaredName = declaredName;
        this.genericTypeName = genericTypeName;
        this.typeDefinition = typeDefinition;
        this.length = length;
        this.complex = complex;
    }

    public String getTypeDefinition() {
        return typeDefinition;
    }

    public String getDeclaredName() {
        return declaredName;
    }

    public String getGenericTypeName() {
        return genericTypeName;
    }

    public int getLength() {
        return length;
    }

    public boolean isComplex() {
        return complex;
    }
}
