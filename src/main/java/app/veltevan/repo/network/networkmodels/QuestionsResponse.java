/*
 * Holds a list of question records in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Question;

import java.util.List;

public class QuestionsResponse
{
	public List<Question> List;
}
