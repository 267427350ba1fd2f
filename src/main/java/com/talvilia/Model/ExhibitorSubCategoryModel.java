/*
 * Holds a subcategory together with its parent category's id and name; only the subcategory name
 * is exposed, through getSubCategoryNAme, spelled as written.
 */
package com.talvilia.Model;

public class ExhibitorSubCategoryModel {
    String categoryId;
    String categoryName;
    String subCategoryName;

    public ExhibitorSubCategoryModel(String categoryId, String categoryName, String subCategoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.subCategoryName = subCategoryName;
    }

    public String getSubCategoryNAme() {
        return subCategoryName;
    }
}
