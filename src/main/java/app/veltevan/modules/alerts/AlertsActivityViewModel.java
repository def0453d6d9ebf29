/*
 * Holds the question chosen on the alerts screen across configuration changes.
 */
package app.veltevan.modules.alerts;

import androidx.lifecycle.ViewModel;

import app.veltevan.repo.model.Question;

public class AlertsActivityViewModel extends ViewModel {
    public Question selectedQuestion;

}
