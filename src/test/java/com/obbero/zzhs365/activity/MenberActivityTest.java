/*
 * Robolectric tests of the profile and bank-card screen for a logged-in member. Before each test,
 * the member logs in, the personal centre is launched, its edit image is tapped and the screen is
 * launched from the started intent, whose request code must be 120. save fills the four fields,
 * taps the title's 保存 and returns the local check's message. A good save is stored on the server
 * and in the local user; each bad input is refused and nothing is saved.
 */
package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbero.zzhs365.AccountTestSupport;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.datacontrol.UserDataControl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J7: the profile and bank card, opened from the personal centre's edit image. */
public class MenberActivityTest extends AppTestBase {

	private static final String PHONE = "13900000001";
	private final Context context = RuntimeEnvironment.getApplication();
	private AboutAmMainActivity centre;
	private MenberActivity screen;

	@Before
	public void openFromCentre() throws Exception {
		AccountTestSupport.logIn(server, PHONE);
		centre = launch(AboutAmMainActivity.class, new Intent());
		assertEquals("编辑", wordOver(centre.findViewById(R.id.am_edit_img)));
		centre.findViewById(R.id.am_edit_img).performClick();
		IntentForResult started = shadowOf(centre).getNextStartedActivityForResult();
		assertEquals(120, started.requestCode);
		screen = launch(MenberActivity.class, started.intent);
	}

	/** Fills the form, taps the title's 保存 and answers the screen's message. */
	private String save(String name, String bankName, String card, String mail) {
		((TextView) screen.findViewById(R.id.member_edit_name)).setText(name);
		((TextView) screen.findViewById(R.id.bank_name_edit)).setText(bankName);
		((TextView) screen.findViewById(R.id.bank)).setText(card);
		((TextView) screen.findViewById(R.id.am_email_edit)).setText(mail);
		ArrayList<View> found = new ArrayList<View>();
		// The save view is found by its text inside the title bar, and the first match is clicked.
		screen.findViewById(R.id.member_edit_bar).findViewsWithText(found, "保存", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		return ((TextView) screen.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void savesProfileAndBankCardOnTheServer() throws Exception {
		// The user field shows the logged-in phone.
		assertEquals(PHONE, ((TextView) screen.findViewById(R.id.member_edit_user)).getText().toString());
		save("李四", "中国建设银行", "6217000011112222333", "lisi@example.com");
		waitFor(screen::isFinishing);
		assertEquals(120, shadowOf(screen).getResultCode());
		assertEquals("保存成功", waitForToast());
		JsonObject member = server.member(PHONE);
		assertEquals("6217000011112222333", member.get("cardNo").getAsString());
		assertEquals("中国建设银行", member.get("bankName").getAsString());
		assertEquals("6217000011112222333", new UserDataControl(context).getCurrentUser().getCardNo());
		// Passing result code 120 back to the centre makes it show the saved name.
		shadowOf(centre).receiveResult(new Intent(centre, MenberActivity.class), 120, new Intent());
		assertEquals("李四", ((TextView) centre.findViewById(R.id.am_name)).getText().toString());
	}

	@Test
	public void checksMailCardBankAndNameBeforeSaving() throws Exception {
		String card = "6217000011112222333";
		// Each row holds name, bank name, card number, mail and the expected message, with one
		// field wrong per row; the good card has 19 digits, while "62170000111" has 11, below 16.
		String[][] cases = { { "李四", "中国建设银行", card, "lisi@", context.getString(R.string.login_message_no16) },
				{ "李四", "中国建设银行", "", "", "银行卡号必填~!" },
				{ "李四", "中国建设银行", "62170000111", "", "银行卡号长度必须16~19位数字!" },
				{ "李四", "", card, "", "请输入银行名称!" },
				{ "李四", "建设", card, "", "银行名称必须带有(银行俩字)~!" },
				{ "", "中国建设银行", card, "", context.getString(R.string.login_message_no9) },
				{ "李四4", "中国建设银行", card, "", context.getString(R.string.login_message_no21) } };
		for (String[] c : cases) {
			// Resetting the toasts lets waitForToast see this case's toast and not a previous one.
			ShadowToast.reset();
			assertEquals(c[4], save(c[0], c[1], c[2], c[3]));
			assertEquals("请填写正确信息", waitForToast());
		}
		assertFalse(screen.isFinishing());
		// The card number on the server stays empty after every refused save.
		assertEquals("", server.member(PHONE).get("cardNo").getAsString());
	}
}
