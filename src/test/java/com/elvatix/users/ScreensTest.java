/*
 * Checks navigation inside MainActivity after sign-in, using screen(main) for the fragment
 * currently shown. The first test pairs each Home button with the signed-in user's own form, and
 * the same button on the Farmer screen with the form filed for a farmer. The second test inflates
 * the options menu and selects every item in turn, comparing each result with a parallel list of
 * expected screens and, for some items, the action bar title.
 */
package com.elvatix.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;

import com.elvatix.users.Activity.MainActivity;
import com.elvatix.users.Fragment.AgentCocoonYieldFragment;
import com.elvatix.users.Fragment.AgentComplaintFragment;
import com.elvatix.users.Fragment.AgentFragment;
import com.elvatix.users.Fragment.FarmerCoconnYieldFragment;
import com.elvatix.users.Fragment.FarmerComplaintFargment;
import com.elvatix.users.Fragment.FarmerFragment;
import com.elvatix.users.Fragment.Fragment_Complaint;
import com.elvatix.users.Fragment.Fragment_Complaint_History;
import com.elvatix.users.Fragment.Fragment_Farmer;
import com.elvatix.users.Fragment.Fragment_For_Famer_Cocoon_Yield;
import com.elvatix.users.Fragment.Fragment_For_Farmer_Complaint;
import com.elvatix.users.Fragment.Fragment_Home;
import com.elvatix.users.Fragment.Fragment_Indent;
import com.elvatix.users.Fragment.Fragment_Notification;
import com.elvatix.users.Fragment.Fragment_Orders;
import com.elvatix.users.Fragment.Fragment_Support;
import com.elvatix.users.Fragment.Fragment_Update_Profile;
import com.elvatix.users.Fragment.Fragment_aboutus;
import com.elvatix.users.Fragment.Fragment_cocoon_yield;
import com.elvatix.users.Fragment.Fragment_for_farmer_order;
import com.elvatix.users.Fragment.Fragment_version;
import com.elvatix.users.Fragment.YieldFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;
import java.util.List;

public class ScreensTest extends AppTest {

    @Test
    public void homeAndFarmerButtonsOpenTheirForms() throws Exception {
        MainActivity main = signIn("FA0201", "9876500002", "Chawki Agents");
        // Signing in lands on Fragment_Home before any click.
        assertEquals(Fragment_Home.class, screen(main).getClass());
        // buttons[i] opens own[i] from Home and forFarmer[i] from the Farmer screen; the three
        // arrays stay aligned.
        int[] buttons = {R.id.indentbutton, R.id.complaint, R.id.cocoonyield};
        Class<?>[] own = {Fragment_Indent.class, Fragment_Complaint.class, Fragment_cocoon_yield.class};
        Class<?>[] forFarmer = {Fragment_for_farmer_order.class, Fragment_For_Farmer_Complaint.class, Fragment_For_Famer_Cocoon_Yield.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each round goes back to Home first, because the previous click left a form on
            // screen.
            shadowOf(main).clickMenuItem(R.id.menu_home);
            screen(main).getView().findViewById(buttons[i]).performClick();
            assertEquals(own[i], screen(main).getClass());
            // The Farmer screen reuses the same button ids, and here they must open the
            // farmer-side forms.
            shadowOf(main).clickMenuItem(R.id.menu_farmer);
            screen(main).getView().findViewById(buttons[i]).performClick();
            assertEquals(forFarmer[i], screen(main).getClass());
        }
    }

    @Test
    public void everyMenuItemOpensItsScreen() throws Exception {
        MainActivity main = signIn("FA0202", "9876500003", "Farmers");
        // items[i] must open screens[i]; both arrays hold 17 entries in matching order.
        int[] items = {R.id.menu_home, R.id.menu_farmer, R.id.menu_orders, R.id.menu_farmer_orders, R.id.menu_agent_orders,
                R.id.menu_complaints, R.id.menu_farmer_complaints, R.id.menu_agent_complaints, R.id.menu_yield,
                R.id.menu_farmer_yield, R.id.menu_agent_yield, R.id.menu_notifications, R.id.menu_profile,
                R.id.menu_location, R.id.menu_support, R.id.menu_about, R.id.menu_version};
        Class<?>[] screens = {Fragment_Home.class, Fragment_Farmer.class, Fragment_Orders.class, FarmerFragment.class, AgentFragment.class,
                Fragment_Complaint_History.class, FarmerComplaintFargment.class, AgentComplaintFragment.class, YieldFragment.class,
                FarmerCoconnYieldFragment.class, AgentCocoonYieldFragment.class, Fragment_Notification.class, Fragment_Update_Profile.class,
                MapsActivity.class, Fragment_Support.class, Fragment_aboutus.class, Fragment_version.class};
        // Only these items are checked for setting the action bar title to their own menu title.
        List<Integer> untitled = Arrays.asList(R.id.menu_farmer_orders, R.id.menu_agent_orders, R.id.menu_farmer_complaints,
                R.id.menu_agent_complaints, R.id.menu_farmer_yield, R.id.menu_agent_yield, R.id.menu_profile, R.id.menu_location);
        // RoboMenu together with onCreateOptionsMenu inflates the activity's real menu, so
        // findItem returns items that carry their titles.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        for (int i = 0; i < items.length; i++) {
            MenuItem item = menu.findItem(items[i]);
            // Calling onOptionsItemSelected directly skips the clicking and tests the activity's
            // dispatch itself.
            main.onOptionsItemSelected(item);
            assertEquals(screens[i], screen(main).getClass());
            if (untitled.contains(items[i])) {
                assertEquals(item.getTitle().toString(), main.getSupportActionBar().getTitle().toString());
            }
        }
    }
}
