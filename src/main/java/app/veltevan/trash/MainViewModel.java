/*
 * An empty ViewModel with no state or behaviour of its own.
 */
package app.veltevan.trash;

import androidx.lifecycle.ViewModel;

public class MainViewModel extends ViewModel {

}
