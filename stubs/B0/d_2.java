// Stand-in for the in-app review manager's factory, under the name that ReviewListener calls.
package B0;

import android.content.Context;

public class d_2 {
    public static c_2 a(Context context) {
        return new c_2(context.getApplicationContext());
    }
}
