/*
 * Adapts the app's own OnMenuActionListener to MenuItem.OnActionExpandListener, passing each
 * expand and collapse through with the listener's return value. A false return from either keeps
 * the action view from expanding or collapsing.
 */
package codepro;

import android.view.MenuItem;

public class MenuItemUtil {
    public interface OnMenuActionListener {
        boolean onMenuItemActionCollapse(MenuItem item);

        boolean onMenuItemActionExpand(MenuItem item);
    }

    public static void setOnActionExpandListener(MenuItem menuItem, final OnMenuActionListener listener) {
        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return listener.onMenuItemActionExpand(item);
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return listener.onMenuItemActionCollapse(item);
            }
        });
    }
}
