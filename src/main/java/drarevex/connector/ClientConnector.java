package drarevex.connector;

import java.net.Socket;
import java.util.Vector;

public class ClientConnector
{
	private String _host;
	private int _port;
	private Socket _socket;
	private Vector _outQueue;
	private DataTransfer _parent;
	public ConnectionHandler _connectionHandler;
	public boolean _connected;
	public Socket getSocket(){ return _socket;}
	public ClientConnector(String host, int port, Vector outQueue, DataTransfer parent) throws Exception
	{
		_host = host;
		_port = port;
		_outQueue = outQueue;
		_parent = parent;
		connect();
		if(!_connected) {
			synchronized (_outQueue) {
				_outQueue.addElement("off:5");
				_outQueue.notifyAll();
			}
		}
	}
	/**
	 * Opens the socket only once; a call while connected does nothing. Socket errors propagate to
	 * the caller.
	 */
	public void connect()throws Exception
	{
		if(!_connected)
		{			
			_socket = new Socket(_host, _port);
			_connectionHandler = new ConnectionHandler(_socket, _parent);
			_connected = true;
		}
	}	
	public void login(String u, String p, boolean invisible, String deliver)
	{

	}
	public void logout()
	{

	}
	public boolean isConnected(){
		return _connected;
	}
	
	/**
	 * e.g. appid 3, group 1, content 7, tab 0 with detail sends "GTCNT:3,1,7,0".
	 */
	public void getContent(int appid, int groupid, int contentid, int tabid, boolean detail)
	{
		if(_connected)
		{
			if(detail)
			{
				_connectionHandler.sendMessage("GTCNT:" + appid + "," + groupid + "," + contentid + "," + tabid, false);
			} 
			else
			{
				_connectionHandler.sendMessage("GTSUM:" + appid + "," + groupid + "," + contentid + "," + tabid, false);
			}
		}
	}
	
	public void getVas(int appid, int tabid)
	{
		if(_connected)
		{
			_connectionHandler.sendMessage("GTVAS:" + appid + "," + tabid, false);
		}
	}
	
	public void getGroups(int appid)
	{
		if(_connected)
		{
			_connectionHandler.sendMessage("GTGRP:" + appid, false);
		}
	}
	
	public void getItems(int appid, int groupid, int page)
	{
		if(_connected)
		{
			_connectionHandler.sendMessage("GITEM:" + appid + "," + groupid + "," + page, false);
		}
	}
	
	/**
	 * While disconnected, the request is dropped without notice.
	 */
	public void requestData(String data,boolean calfee)
	{
		if(_connected)
		{
			_connectionHandler.sendMessage(data,calfee);
		}
	}
	
}
