/*
 * Helpers for account tests. They fill EditView fields and submit the set-password page.
 * OtherDevice opens a second raw socket to the test server and speaks the packet framing itself,
 * so a login can be made beside the app's own connection.
 */
package com.welvaza.activity;

import android.app.Activity;

import com.welvaza.AppTestSupport;
import com.welvaza.R;
import com.welvaza.util.CommAction;
import com.welvaza.view.EditView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 账号测试的公共部分：填写输入框，以及“另一台设备”（直接按封包格式收发的 socket）。
 */
abstract class AccountTestSupport extends AppTestSupport {

	static void fill(Activity a, int id, String text) {
		((EditView) a.findViewById(id)).setEtText(text);
	}

	/** 设置密码页（activity_setpassword）：填两次密码，点确定 */
	static void setPwd(Activity a, String pwd, String again) {
		fill(a, R.id.tv_pwd, pwd);
		fill(a, R.id.tv_et_pwd, again);
		// Both fields are filled before the click, so the page checks the pair together.
		a.findViewById(R.id.bt_confirm).performClick();
	}

	/** 另一台设备上的客户端：一个连到服务器的 socket，发一个请求、读一个应答 */
	static final class OtherDevice implements AutoCloseable {
		private final Socket socket;
		private final DataInputStream in;
		private final DataOutputStream out;

		OtherDevice() throws IOException {
			socket = new Socket("127.0.0.1", server.socketPort());
			// A 10 s read timeout makes a missing reply fail the test instead of hanging it.
			socket.setSoTimeout(10000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		String call(int action, String body) throws IOException {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			// The frame is a 2-byte length that counts 8 header bytes plus the body, a 2-byte
			// action, a 4-byte index of 0 and then the UTF-8 body; a 10-byte body gives a length
			// of 18.
			out.writeShort(b.length + 8);
			out.writeShort(action);
			out.writeInt(0);
			out.write(b);
			out.flush();
			// The reply length includes its own 2 bytes, so the rest is read here; the first 6
			// bytes (action and index) are skipped before the body is decoded.
			byte[] reply = new byte[in.readUnsignedShort() - 2];
			in.readFully(reply);
			return new String(reply, 6, reply.length - 6, StandardCharsets.UTF_8);
		}

		String login(String phone, String pwd) throws IOException {
			// Login request with action 1000, carrying the two CommAction key entries, the phone
			// and the password as form fields.
			return call(1000, "__API__[app_key]=" + CommAction.App_Key_Secret[0] + "&__API__[app_secret]="
					+ CommAction.App_Key_Secret[1] + "&__API__[login_key]=" + phone + "&__API__[password]=" + pwd + "&ver=11");
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}
}
