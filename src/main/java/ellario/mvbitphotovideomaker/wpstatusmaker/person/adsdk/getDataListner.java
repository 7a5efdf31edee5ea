/*
 * Callback pair: onRedirect receives a package name to send the user to; onsuccess lets startup
 * continue.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk;

public interface getDataListner {
    void onRedirect(String packageName);

    void onsuccess();
}
