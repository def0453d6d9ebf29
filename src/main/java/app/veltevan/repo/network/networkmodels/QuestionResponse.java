/*
 * Holds a single question record as a public field.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Question;

public class QuestionResponse
{
	public Question Question;
}
