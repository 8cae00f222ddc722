package drarevex.connector;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Frames queued strings as UTF-8 bytes followed by 0x03 and writes them to the stream.
 */
public class WriterThread implements Runnable {

	private PrintStream _out;
        private volatile boolean _running = true;
        private Vector<String> outgoingMessages;
	private String message;
       
	WriterThread(PrintStream out) {
            this._out = out;
            outgoingMessages = new Vector<String>();
	}

        @Override
        public void run() {
            // A single pass: run sends what is queued at that moment and then returns.
            if (_running){
                flushOutputQueue();
            }
	}

	//Sends every queued message, each terminated by the byte 0x03
	public void flushOutputQueue() {

            // Takes the head of the queue, so messages queued with sentIme set go out first.
            while(outgoingMessages.size() > 0){
                message = null;
                byte[] outMsg = null;
                // Read and removed in one step, so a message queued meanwhile is neither lost nor sent twice.
                message = outgoingMessages.remove(0);
                try {
                    byte[] buffer = message.getBytes("UTF-8");
                    // One extra byte for the terminator. For example "ab" becomes the three bytes
                    // 0x61 0x62 0x03.
                    outMsg = new byte[buffer.length + 1];
                    
                    System.arraycopy(buffer, 0, outMsg, 0, buffer.length);
                    outMsg[outMsg.length - 1] = (byte) 0x03;
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }

                // A message that could not be encoded has already been removed from the queue, so
                // it is dropped.
                if (outMsg == null) {
                    continue;
                }

                try {
                    _out.write(outMsg);
                    // Flushes after every message, so each one reaches the stream without waiting
                    // for the next.
                    _out.flush();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
               
            } 
	}


	//Queues a message for delivery; sentIme puts it at the front of the queue
	public synchronized void queueMessage(String s, boolean sentIme) {
            if (sentIme){
                outgoingMessages.add(0, s);
            } else {
                outgoingMessages.addElement(s);
            }
            // Wakes one thread waiting on this object, if any.
            notify();
	}

	//Stops further flushing when run is called
        public void halt() {
            this._running = false;
	}

    
}
