/*
 * Holds a category's id and name; only the name is exposed, and neither value can change after
 * construction.
 */
package com.talvilia.Model;

public class ExhibitorCategoryModel {
    String categoryId;
    String categoryName;

    public ExhibitorCategoryModel(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
