/*
 * Holds a list of category records in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Category;

import java.util.List;

public class CategoryResponse
{
	public List<Category> List;

}
