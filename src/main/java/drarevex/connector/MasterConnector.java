package drarevex.connector;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Vector;

public class MasterConnector
{
	private String _masterHost = "";
	private int _masterPort = 0;
	private Socket _socket;
	private DataInputStream _inFromMaster;
	private PrintStream _outToMaster;
	private DataTransfer _parent;
	private Vector _outQueue;
	SlaveInfo info;
	
	public Socket getSocket()
	{
		return _socket;
	}
	
	public void setSocket(Socket _socket)
	{
	    this._socket = _socket;
	}
	
	public MasterConnector(String address, int port, DataTransfer parent, Vector outQueue)
	{
		_masterHost = address;
		_masterPort = port;
		_parent = parent;
		_outQueue = outQueue;
		info = new SlaveInfo(1, _masterHost, _masterPort);
	}
	
	/**
	 * Asks the master server for a slave address. Returns true when any reply arrives, even one
	 * not starting with REPORT; then info keeps the master's own host and port.
	 */
	public boolean getSlaveServer() throws IOException
	{
		try
		{			
			_socket = new Socket(_masterHost, _masterPort);
			_inFromMaster = new DataInputStream(_socket.getInputStream());
			_outToMaster = new PrintStream(_socket.getOutputStream());
			String msg = "GETSLAVE:s";
		    byte[] outMsg = null;
	        try
	        {
	            // Request terminated with CR LF
	            outMsg = new byte[msg.getBytes("UTF-8").length + 2];
	            for(int i = 0; i < msg.getBytes("UTF-8").length; i++)
	            {
	                outMsg[i] = msg.getBytes("UTF-8")[i];
	            }
	            outMsg[outMsg.length - 2] = 0x0D;
	            outMsg[outMsg.length - 1] = 0x0A;
	        }
	        catch(UnsupportedEncodingException e)
	        {
	            stopConn2Master();
	        }
	        if(outMsg != null)
	        {
	            try
	            {
	                _outToMaster.write(outMsg);
	                _outToMaster.flush();
	            }
	            catch (IOException e)
	            {
	                stopConn2Master();
	            }
	        }
	        boolean running = true;
	        int timeout = 0;
	        StringBuffer sb = null;
	        // Polls every 10 ms; after 12000 empty polls it gives up, at least 120 seconds.
	        while(running){
	            Thread.sleep(10);
	            // Stops after the first non-empty read, so only bytes that have already arrived
	            // form the reply.
	            while(_inFromMaster.available() > 0){
	                byte buff[] = new byte[_inFromMaster.available()];
	                _inFromMaster.read(buff, 0, buff.length);
	                if(sb == null) sb = new StringBuffer();
	                for(int i = 0; i < buff.length; i++){
	                    // Zero bytes and byte 3 are dropped; other bytes map one-to-one to chars,
	                    // so only single-byte text keeps its meaning.
	                    if(buff[i] != 0 && buff[i] != 3){
	                        sb.append((char)buff[i]);
	                    }
	                }
	                running = false;
	            }
	            timeout++;
	            if(timeout > 12000){
	                running = false;
	            }
	        }
	        String r = "";
	        if(sb != null){
	            r = sb.toString();
	            sb.delete(0, sb.capacity());
	        }
	        if(r != null && r.trim().length() != 0){
	            if(r.startsWith("REPORT")){
	                info = (SlaveInfo) process(r, null);
	                _outToMaster.println("HGOTS");
	                stopConn2Master();
	            } else {
	                stopConn2Master();
	            }
	            _inFromMaster = null;
	            _outToMaster = null;
	            _socket = null;
	            return true;
	        } else {
	            stopConn2Master();
	            return false;
	        }
		}
		catch(Exception e)
		{
			stopConn2Master();
			return false;
		}
	}
	
    /**
     * Expects "NAME:id,address,port"; e.g. "REPORT:2,h,9000 " gives id 2, address "h" and port
     * 9000 after trimming. Missing fields or non-numeric values throw.
     */
    public Object process(String message, Object session)
    {
        int idx = message.indexOf(":");
        String[] content = message.substring(idx + 1).split(",");
        int id = Integer.parseInt(content[0]);
        String address = content[1];
        int port = Integer.parseInt(content[2].trim());
        return new SlaveInfo(id, address, port);
    }
	
	/**
	 * Always builds a new client from info; connection errors propagate to the caller.
	 */
	public ClientConnector startConn2Slave(ClientConnector yomeClient) throws Exception
	{
		ClientConnector yomeClient1 = new ClientConnector(info.address, info.port, _outQueue, _parent);
		Runtime.getRuntime().gc();
		return yomeClient1;
	}
	
	/**
	 * Once the socket is null, repeated calls leave the streams alone and only request garbage
	 * collection.
	 */
	public void stopConn2Master()
	{
		if(_socket != null)
		{
			try
			{
				_socket.close();
				_socket = null;
				if(_outToMaster!=null)_outToMaster.close();
				if(_inFromMaster!=null)_inFromMaster.close();
			}
			catch(IOException e)
			{}
		}
		Runtime.getRuntime().gc();
	}
}
