/*
 * Holds a list of company records in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Company;

import java.util.List;

public class CompanyResponse
{
	public List<Company> List;
	
}
