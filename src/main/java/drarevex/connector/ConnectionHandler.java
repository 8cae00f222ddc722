package drarevex.connector;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Vector;

public class ConnectionHandler
{
	protected DataTransfer _parent;
	protected Socket _socket;
	protected PrintStream _outToSlave;
	protected DataInputStream _inFromSlave;
	protected ReaderThread _reader;
	public WriterThread _writer;
	public Vector _outQueue;
    /**
     * Starts the reader thread at once and hands the writer to the parent's pool, which also
     * records it as writeThread.
     */
    public ConnectionHandler(Socket s, DataTransfer parent) throws IOException 
    {
    	_socket = s;
    	_parent = parent;
    	_outQueue = _parent.outQueue;
    	_outToSlave = new PrintStream(s.getOutputStream());      
        _inFromSlave = new DataInputStream(s.getInputStream());
        _reader = new ReaderThread(_inFromSlave, this);
        _reader.start();

        _writer = new WriterThread(_outToSlave);
        _parent.writeThread = _writer;
        _parent.threadPool.putTask(_writer);
    }
    public void sendMessage(String message, boolean sentIme) {

    	_writer.queueMessage(message, sentIme);
    }
    /**
     * Marks the client disconnected first so isConnect reports false; the writer queue is flushed
     * before the streams close, and close errors are ignored.
     */
    public void shutdown(boolean replace)
    {
    	_parent.clientConnector._connected = false;
        _reader.halt();         
        _writer.halt();
        _writer.flushOutputQueue();
        
        try {
            _outToSlave.close();
            _inFromSlave.close();
            _socket.close();
        } catch (IOException e) {
        }
    }
}
