// Stand-in for the in-app review manager, under the names that ReviewListener calls: b() asks for
// review info, which succeeds only when the store app com.android.vending is installed on the device;
// a(activity, info) launches the review flow, which here is only logged under "ReviewManager".
package B0;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class c_2 {
    private final Context context;

    c_2(Context context) {
        this.context = context;
    }

    public Task<b_2> b() {
        Task<b_2> task = new Task<>();
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            task.setResult(new b_2());
        } catch (PackageManager.NameNotFoundException e) {
            task.setException(e);
        }
        return task;
    }

    public Task<Void> a(Activity activity, b_2 reviewInfo) {
        Log.i("ReviewManager", "Review flow launched on " + activity.getLocalClassName());
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }
}
