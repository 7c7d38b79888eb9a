/*
 * Logs in a user with MeHost.loggedIn, then goes from the Me tab's profile entry to
 * AddressActivity. The region is picked by tapping list positions level by level, and a save with
 * a blank name and street must be refused. After a real save, the Me tab's address entry reopens
 * the screen, which must reload the stored zone, street and name, plus the phone given at login.
 */
package com.belvenix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenix.AppHost;
import com.belvenix.ningbo.R;
import com.belvenix.shakeshake.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pickedAndTypedAddressIsSavedFromTheProfileAndShownOnTheMeTab() throws Exception {
		Activity frame = AppHost.home();
		MeHost.loggedIn(frame, 10002, "lina", "13905740002", "李娜");
		View me = MeHost.meTab(frame);
		me.findViewById(R.id.tv_info).performClick();
		Activity edit = AppHost.follow(frame, 3000);
		// The pause lets the profile screen load before its address row is clicked.
		AppHost.idle(1500);
		edit.findViewById(R.id.rl_address).performClick();
		Activity address = AppHost.follow(edit, 3000);
		assertTrue(address instanceof AddressActivity);

		ListView list = (ListView) address.findViewById(R.id.listView);
		// Each tap goes one level deeper. After the second tap the city button shows the city. The
		// third tap fills the zone text and reveals the street and name fields.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		assertEquals("宁波市", text(address, R.id.buttonCity));
		shadowOf(list).performItemClick(1);
		assertEquals("浙江省宁波市江北区", text(address, R.id.textViewZone));
		assertEquals(View.VISIBLE, address.findViewById(R.id.layout_address).getVisibility());

		address.findViewById(R.id.buttonright).performClick();
		// Saving before the name and street are typed must only toast the enter_address string and
		// leave the screen open.
		assertEquals(address.getString(R.string.enter_address), ShadowToast.getTextOfLatestToast());
		((TextView) address.findViewById(R.id.editTextName)).setText("李娜");
		((TextView) address.findViewById(R.id.editTextStreet)).setText("人民路88号3单元");
		address.findViewById(R.id.buttonright).performClick();
		assertTrue(AppHost.idleUntil(address::isFinishing, 10000));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		me.findViewById(R.id.tv_address).performClick();
		Activity again = AppHost.follow(frame, 3000);
		// The reopened screen loads the saved address asynchronously, so the zone text is polled
		// before the fields are compared.
		assertTrue(AppHost.idleUntil(() -> text(again, R.id.textViewZone).length() > 0, 10000));
		assertEquals("浙江省宁波市江北区", text(again, R.id.textViewZone));
		assertEquals("人民路88号3单元", text(again, R.id.editTextStreet));
		assertEquals("李娜", text(again, R.id.editTextName));
		// The phone was never typed here. It must come from the phone passed to MeHost.loggedIn.
		assertEquals("13905740002", text(again, R.id.editTextPhone));
	}
}
