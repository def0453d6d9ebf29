/*
 * Holds a list of FAQ entries in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.FAQ;

import java.util.List;

public class FAQResponse
{
	public List<FAQ> List;
}
