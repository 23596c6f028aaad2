/*
 * Checks that the intent from AddPlanActivity.create, built for the first company listed after
 * login, opens a plan form for that company. The form must show the company's name, channel and
 * address, date, hour and minute pickers with their hints, and the visit purposes fetched from the
 * server.
 */
package com.dordator.cds.cds_mobile_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.dordator.cds.cds_mobile_new.model.Company;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Planning a visit: the screen that AddPlanActivity.create gives for a company. */
@RunWith(AppTestRunner.class)
public class AddPlanTest {

  @Test
  public void createOpensThePlanFormForThatCompany() throws Exception {
    AppDriver app = AppDriver.launch().location(13.7590, 100.5050);
    AppDriver.server.reset();
    app.type("txtUserName", "somchai.k").type("txtPassword", "Visit#101").click("btnLogin").location(13.7590, 100.5050);
    // The first row of the company list is the company that the name assertion below expects.
    Company company = (Company) ((ListView) app.view("listCompany")).getAdapter().getItem(0);

    // as on a device, a screen that the manifest doesn't list can't be started
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    app.current().startActivity(AddPlanActivity.Companion.create(app.current(), company));
    // settle runs the looper and any work started until things go quiet, so the purpose request
    // and the list are done before the assertions.
    app.settle();

    assertTrue(app.screen(), app.current() instanceof AddPlanActivity);
    assertEquals("Siam Stationery Co., Ltd.", text(app, "companyNameTextView"));
    assertEquals("Channel : " + company.getChannelName(), text(app, "channelNameTextView"));
    assertEquals("Address : " + company.getAddressMain(), text(app, "addressNameTextView"));
    assertEquals("Date Hour Minute", ((TextView) app.view("datePickerView")).getHint() + " "
        + ((TextView) app.view("hourPickerView")).getHint() + " " + ((TextView) app.view("minutePickerView")).getHint());
    assertTrue(AppDriver.server.calls().contains("get_visit_purpose"));
    String screen = app.screen();
    assertTrue(screen, screen.contains("CheckBox #checkBoxView: Checkbox 1") && screen.contains("CheckBox #checkBoxOtherView: Other"));
  }

  private static String text(AppDriver app, String id) {
    return ((TextView) app.view(id)).getText().toString();
  }
}
