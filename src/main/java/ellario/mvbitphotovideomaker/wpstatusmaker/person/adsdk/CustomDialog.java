/*
 * A dialog with no title whose only content is a ProgressBar spinner, built entirely in code
 * without a layout resource.
 */
package ellario.mvbitphotovideomaker.wpstatusmaker.person.adsdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
