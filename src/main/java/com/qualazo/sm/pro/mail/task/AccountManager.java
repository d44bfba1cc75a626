package com.qualazo.sm.pro.mail.task;

import com.qualazo.sm.pro.database2.AppUtil;
import com.qualazo.sm.pro.database2.PrefsStore;
import com.qualazo.sm.pro.f.ClientException;
import com.qualazo.sm.pro.g.RequestTask;
import com.qualazo.sm.pro.model.CenterServer;
import com.qualazo.sm.pro.model.LoginInfo;
import com.qualazo.sm.pro.model.MxmlServer;
import com.qualazo.sm.pro.protocol.request.ChargeRequest;
import com.qualazo.sm.pro.protocol.request.ListRequest;
import com.qualazo.sm.pro.protocol.request.LocateRequest;
import com.qualazo.sm.pro.protocol.request.LoginRequest;
import com.qualazo.sm.pro.protocol.request.RegisterRequest;
import com.qualazo.sm.pro.protocol.request.UserRegisterRequest;
import com.qualazo.sm.pro.protocol.request.RequestBase;
import com.qualazo.sm.pro.protocol.request.UpdateRequest;
import com.qualazo.sm.pro.response.ApiResponse;
import com.qualazo.sm.pro.response.ConfigResponseParser;
import com.qualazo.sm.pro.response.RegisterResponse;
import com.qualazo.sm.pro.response.ResponseParser;
import com.qualazo.sm.pro.response.ServerInfoParser;
import com.qualazo.sm.pro.tunnel.TunnelClient;

/**
 * The user's session with the mail server: log in (locate the user's mxml server, get a ticket),
 * register, change the password, redeem a recharge code, and the capabilities the server grants.
 * Server errors are thrown as ClientException.
 */
public class AccountManager {

	/** The saved user, or null before anyone has logged in. */
	public static LoginInfo getUserAccount() {
		return PrefsStore.loadAccount();
	}

	public static LoginInfo getLoginInfo() {
		return getUserAccount();
	}

	public static boolean hasAccount() {
		return getUserAccount() != null;
	}

	public static void setInitializedStatus(boolean initialized) {
		PrefsStore.setInitialized(initialized);
	}

	/**
	 * Asks the center server where the user's mxml server is, logs in there, keeps the ticket for
	 * requests and the tunnel, saves the user with the account id and the capabilities the reply
	 * carries. False without a user.
	 */
	public static synchronized boolean login(LoginInfo info) {
		if (info == null) {
			return false;
		}
		TunnelClient.ticket = null;
		LocateRequest locate = new LocateRequest();
		locate.setLocateUser(info);
		MxmlServer server = new ServerInfoParser(RequestTask.send(locate, new CenterServer("/mxml")))
				.getServerInfo();
		AppUtil.setSettings(server);

		LoginRequest login = new LoginRequest();
		login.setLoginCredentials(info);
		ConfigResponseParser reply = new ConfigResponseParser(RequestTask.send(login, server));
		TunnelClient.ticket = reply.getTicket();
		info.accountId = reply.getAccountId();
		PrefsStore.saveAccount(info);
		PrefsStore.saveCapabilities(reply.getCapabilities());
		return true;
	}

	/**
	 * Logs in again with the saved user, after the server said the session is gone (407) or to hand
	 * it a new Hudee client id; false without a user.
	 */
	public static boolean reloginIfNeeded() {
		return login(getUserAccount());
	}

	/** A new anonymous user made by the server; the caller logs in with it. */
	public static LoginInfo registerAnonymous() {
		RegisterRequest register = new RegisterRequest();
		register.setRegisterInfo("Android", AppUtil.getPartnerId(), AppUtil.getDeviceId());
		LoginInfo info = new RegisterResponse(RequestTask.send(register)).writeRawFile();
		info.anonymous = true;
		return info;
	}

	/**
	 * Registers a named user (taking over the anonymous user's mail when one is logged in), then
	 * logs in as that user.
	 */
	public static void registerAccount(LoginInfo info) {
		LoginInfo current = getUserAccount();
		boolean takeOver = current != null && current.anonymous;
		UserRegisterRequest register = new UserRegisterRequest();
		register.writeRegistration(info, takeOver ? current.username : null,
				takeOver ? current.password : null);
		LoginInfo registered = new RegisterResponse(RequestTask.send(register)).writeRawFile();
		registered.mode = "1";
		login(registered);
	}

	public static void changePassword(String password) {
		UpdateRequest update = new UpdateRequest();
		update.writeTypeValue("Password");
		update.writePassword(password);
		exchange(update);
		LoginInfo user = getUserAccount();
		user.password = password;
		PrefsStore.saveAccount(user);
	}

	/**
	 * Redeems a recharge code; the code is kept for the dialog until resetClientId. What it paid
	 * for arrives with the capabilities fetched after it.
	 */
	public static void authenticate(String code, boolean replaceExisting) {
		PrefsStore.setUserCdk(code);
		ChargeRequest charge = new ChargeRequest();
		charge.setCard(code, replaceExisting);
		exchange(charge);
		refreshList();
	}

	public static String getToken() {
		return PrefsStore.getUserCdk();
	}

	/** Forgets the redeemed recharge code. */
	public static void resetClientId() {
		PrefsStore.setUserCdk("");
	}

	/** Fetches the capabilities the server grants this user and saves them. */
	public static void refreshList() {
		ListRequest list = new ListRequest();
		list.setTypeValue("Capability");
		PrefsStore.saveCapabilities(new ResponseParser(exchange(list)).getCapabilities());
	}

	/** A capability's property as the server sent it; "not exist" when it sent none. */
	public static String getAccountKey(String id) {
		return PrefsStore.getCapability(id);
	}

	private static ApiResponse exchange(RequestBase request) {
		try {
			return RequestTask.send(request);
		} catch (ClientException e) {
			if (e.code != 407 || !reloginIfNeeded()) {
				throw e;
			}
			return RequestTask.send(request);
		}
	}
}
