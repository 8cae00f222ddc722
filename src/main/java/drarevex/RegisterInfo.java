package drarevex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import drarevex.connector.ContentPackage;
import drarevex.connector.DataPackage;
import drarevex.connector.DataTransfer;
import drarevex.connector.MessageType;

import java.util.Vector;

public final class RegisterInfo 
{
	private static final int CHECK_NETWORK = 3000;
	private String callBackInfo;
	private Context mContext;
	/**
	 * Written by the pool thread and read by callers that poll for the reply.
	 */
	private volatile boolean isConnecting;
	private byte isSuccess;
	public static ProgressDialog progDailog;
	private String mGameId;
	private IncommingMessage incommingMessage;
	
	public static void dismissProcess()
	{
		if(progDailog != null && progDailog.isShowing())progDailog.dismiss();
	}
	public static String getPhoneAndroidIDInfo(Context pContext) 
	{
		String androidID = Settings.Secure.getString(
				pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidID;
	}
	public RegisterInfo(Context pContext, String pGameId) 
	{
		mContext = pContext;
		mGameId = pGameId;
		if(connect())
		{
			waitResult();
			String android_id = getPhoneAndroidIDInfo(mContext);
			DataTransfer.getInstance().requestData(MessageType.RQ_CONNECT + MessageType.JOIN+ mGameId+android_id, true);
		}
	}
	public static void showBuildInSMS(Activity mActivity,String shortCode,String smsContent)
	{
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", shortCode,
				null));
		sendIntent.putExtra("sms_body", smsContent);
		// Opens the SMS app with the number and text filled in
		mActivity.startActivity(sendIntent);
	}
	public boolean isRegister() 
	{ 
		String android_id = getPhoneAndroidIDInfo(mContext); 
		if(connect())
		{
			waitResult();
			// No separator between game id and device id; e.g. game "g1" and id "a1" send
			// "02RQ##g1a1".
			DataTransfer.getInstance().requestData(MessageType.RQ_CHECK_ACCOUNT + MessageType.JOIN+ mGameId+android_id, true);
			return true;
		} 
		return false;
	}
	public boolean register() 
	{ 
		String android_id = getPhoneAndroidIDInfo(mContext); 
		if(connect())
		{
			waitResult();
			DataTransfer.getInstance().requestData(toPackage("",android_id,mGameId), true);
			return true;
		} 
		return false;
	}
	public boolean buyItem(String callBackInfo,String pItemId)
	{
		String android_id = getPhoneAndroidIDInfo(mContext); 
		if(connect())
		{
			waitResult();
			DataTransfer.getInstance().requestData(toPackage("",android_id,mGameId), true);
		}
		return false;
	}
	/**
	 * Slash-joined fields; e.g. type "", id "a1" and game "g1" give "/a1/g1".
	 */
	private String toPackage(String type,String android_id,String gameId)
	{
		StringBuilder s = new StringBuilder();
		s.append(type);
		s.append("/");
		s.append(android_id);
		s.append("/");
		s.append(gameId);
		return s.toString();
	}
	/**
	 * Marks a request as pending: the result stays -1 until the reader sees the final segment and
	 * stores the parsed reply.
	 */
	public void waitResult() 
	{
		isConnecting = true;
		isSuccess = -1;
	}
	public boolean isConnecting() 
	{
		return isConnecting;
	}
	/**
	 * -1 while a request is pending; otherwise the value the server sent.
	 */
	public byte getResult() 
	{
		return isSuccess; 
	}
	public void setResult(byte pResult)
	{
		this.isSuccess = pResult; 
	}
	public String getCallBackInfo() 
	{
		return callBackInfo; 
	}
	
	public boolean checkConnection()
	{
		return connect();
	}
	/**
	 * getInstance returns null when no server accepts or when a dropped connection was just freed;
	 * a later call reconnects.
	 */
	private boolean connect()
	{
		if (DataTransfer.getInstance() == null)
			return false;
		// a freed connection leaves the reader on its old queue and pool: bind a new one to the current
		if (incommingMessage == null || incommingMessage._inQueue != DataTransfer.getInstance().getOutQueue()) {
			incommingMessage = new IncommingMessage(DataTransfer.getInstance()
					.getOutQueue());
			DataTransfer.getInstance().putTask(incommingMessage);
		}
		return true;
	}
	private class IncommingMessage implements Runnable {
		private final Vector _inQueue;
		private DataPackage lotoP = null;
		StringBuffer mMessage = new StringBuffer();
		private int timeCounter = 0;
		public IncommingMessage(Vector inQueue) {
			_inQueue = inQueue;
		}
		/**
		 * The pool calls this again on every turn, and each call takes at most one package, so
		 * replies are handled in arrival order.
		 */
		public void run() {
			try {
				Thread.sleep(10);
				if (_inQueue.size() > 0) {
					lotoP = (DataPackage) _inQueue.elementAt(0);
					_inQueue.removeElementAt(0);
					switch (lotoP.type) {
					case MessageType.CONTENT_DATA: {
						ContentPackage cp = (ContentPackage) lotoP;
						switch (cp.appID) {
						case MessageType.ID_CHECK_ACCOUNT: {
							// Reply text may arrive in several segments; it is collected until
							// segment -1 marks the last one.
							mMessage.append(cp.data);
							if (cp.segment == -1) {
								// The collected text must be a whole number from -128 to 127 for
								// the byte parse to succeed.
								isSuccess = Byte.parseByte(mMessage.toString());
								isConnecting = false;
								mMessage.delete(0, mMessage.length());
								// A result of 1 closes the shared connection; the next getInstance
								// call opens a new one.
								if (isSuccess == 1) {
									DataTransfer.freeInstance();
								}
							}
							break;
						}
						case MessageType.ID_CONNECT: {
							mMessage.append(cp.data);
							if (cp.segment == -1) {
								isSuccess = Byte.parseByte(mMessage.toString());
								isConnecting = false;
								mMessage.delete(0, mMessage.length());
								if (isSuccess == 1) {
									DataTransfer.freeInstance();
								}
							}
							break;
						}
						}
						break;
					}
					default:
						break;

					}
				}
			} catch (InterruptedException e) {
			} catch (NullPointerException ex) {
			}
		}
	}
}
