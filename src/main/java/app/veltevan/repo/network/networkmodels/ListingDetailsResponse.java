/*
 * Holds one listing with its recent questions and a separate QuestionCount, plus a flag saying
 * whether to prompt for a rating.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Question;

import java.util.List;

public class ListingDetailsResponse
{
	public Listing Listing;
	public List<Question> RecentQuestions;
	public int QuestionCount;
	public boolean PromptRating;
}
