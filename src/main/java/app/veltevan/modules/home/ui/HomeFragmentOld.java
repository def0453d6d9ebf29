/*
 * Declares a tab fragment that adds nothing to BaseTabFrag's behaviour.
 */
package app.veltevan.modules.home.ui;

import app.veltevan.modules.controller.BaseTabFrag;

public class HomeFragmentOld extends BaseTabFrag {
}
