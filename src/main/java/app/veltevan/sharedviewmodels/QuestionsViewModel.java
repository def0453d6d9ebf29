/*
 * Holds the state and network calls behind a listing's question-and-answer screen. It fetches a
 * page of questions, submits a new question and submits an answer. Each of the three requests has
 * its own public LiveData node, and every outcome (success, API failure or transport error) is
 * wrapped in a LiveResponse and set on that node, so observers only watch the node. Two lazily
 * created string LiveData hold the question and answer text being typed.
 */
package app.veltevan.sharedviewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.ListingResponse;
import app.veltevan.repo.network.networkmodels.QuestionResponse;
import app.veltevan.repo.network.networkmodels.QuestionsResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class QuestionsViewModel extends ViewModel {

    /**
     * Receives the outcome of getQuestions; only success values carry the caller's channel,
     * failures do not.
     */
    public MutableLiveData<LiveResponse<QuestionsResponse>> questionsLiveResponseNode = new MutableLiveData<>();

    public MutableLiveData<LiveResponse<QuestionResponse>> askQuestionLiveResponseNode = new MutableLiveData<>();

    public MutableLiveData<LiveResponse<ListingResponse>> sendAnswerLiveResponseNode = new MutableLiveData<>();

    /**
     * Created on first access by the getters below, so they stay null until a getter is called.
     */
    private MutableLiveData<String> liveQuestion;
    private MutableLiveData<String> liveAnswer;

    /**
     * Lazily creates the holder and seeds it with an empty string, so observers never see null on
     * first read.
     */
    public MutableLiveData<String> getLiveQuestion() {
        if (liveQuestion == null) {
            liveQuestion = new MutableLiveData<String>();
            liveQuestion.setValue("");
        }
        return liveQuestion;
    }
    public MutableLiveData<String> getLiveAnswer() {
        if (liveAnswer == null) {
            liveAnswer = new MutableLiveData<String>();
            liveAnswer.setValue("");
        }
        return liveAnswer;
    }

    /**
     * Sends every paging and listing value as a string query parameter; for example pageSize 20,
     * pageIndex 0 and listingId 5 become "20", "0" and "5".
     */
    public void getQuestions(final LiveResponse.Channel channel, long listingId, int pageSize, int pageIndex) {

        HashMap<String, String> params = new HashMap<>();
        params.put("PageSize", pageSize + "");
        params.put("PageIndex", pageIndex + "");
        params.put("ListingId", listingId + "");


        // Each callback uses setValue, which LiveData only permits on the main thread.
        GlooAPI.get(QuestionsResponse.class, "listings/questions", params, new AsyncResponse<QuestionsResponse>() {
            @Override
            public void taskSuccess(QuestionsResponse data) {
                // The channel is attached only here, so observers can tell which caller's request
                // a successful page belongs to.
                LiveResponse<QuestionsResponse> liveResponse = LiveResponse.getAPISuccess(data).setDataChannel(channel);
                questionsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int code, APIErrorResponse error) {
                // Keeps the HTTP-style code together with the server's Message text; taskError
                // below has no code, only an error string.
                LiveResponse<QuestionsResponse> liveResponse = LiveResponse.getAPIFail(code, error.Message);
                questionsLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String error) {
                LiveResponse<QuestionsResponse> liveResponse = LiveResponse.getAPIFail(error);
                questionsLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    /**
     * Posts a raw body whose ListingId is converted to a string before sending, and the result
     * goes to askQuestionLiveResponseNode.
     */
    public void askQuestion(long listingId, String quest) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("ListingId", listingId+"");
        params.put("Question", quest);

        GlooAPI.postRaw(QuestionResponse.class, "listings/questions/submit", params, new AsyncResponse<QuestionResponse>() {
            @Override
            public void taskSuccess(QuestionResponse data) {
                LiveResponse<QuestionResponse> liveResponse = LiveResponse.getAPISuccess(data);
                askQuestionLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int code, APIErrorResponse error) {
                LiveResponse<QuestionResponse> liveResponse = LiveResponse.getAPIFail(code, error.Message);
                askQuestionLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String error) {
                LiveResponse<QuestionResponse> liveResponse = LiveResponse.getAPIFail(error);
                askQuestionLiveResponseNode.setValue(liveResponse);
            }
        });
    }

    /**
     * The question id goes under the key "Id", and the reply is parsed as a ListingResponse rather
     * than a question type.
     */
    public void sendAnswer(long questionId, String ans) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("Id", questionId+"");
        params.put("Answer", ans);

        GlooAPI.postRaw(ListingResponse.class, "listings/questions/answer", params, new AsyncResponse<ListingResponse>() {
            @Override
            public void taskSuccess(ListingResponse data) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPISuccess(data);
                sendAnswerLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskFail(int code, APIErrorResponse error) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPIFail(code, error.Message);
                sendAnswerLiveResponseNode.setValue(liveResponse);
            }

            @Override
            public void taskError(String error) {
                LiveResponse<ListingResponse> liveResponse = LiveResponse.getAPIFail(error);
                sendAnswerLiveResponseNode.setValue(liveResponse);
            }
        });

    }


}
