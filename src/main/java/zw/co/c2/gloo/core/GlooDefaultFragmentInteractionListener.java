/*
 * Callback every GlooBaseFragment host must implement; onAttach enforces it.
 */
package zw.co.c2.gloo.core;

public interface GlooDefaultFragmentInteractionListener {
    void onFragmentInteraction(String uri);
}
