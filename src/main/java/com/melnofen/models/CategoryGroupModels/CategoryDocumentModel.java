package com.melnofen.models.CategoryGroupModels;

import com.melnofen.models.FormDocumentsModel;

/**
 * The document of a category group or category; same shape as a form document.
 */
public class CategoryDocumentModel extends FormDocumentsModel {
}
