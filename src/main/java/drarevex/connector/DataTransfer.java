package drarevex.connector;

import java.util.Vector;

public class DataTransfer 
{
    static final Vector<String> MASTER_SERVER_HOST_LIST = new Vector<String>();
    static final Vector MASTER_SERVER_PORT_LIST = new Vector();
    protected String host;
    protected int port;
    public ThreadPool threadPool;
    private static DataTransfer inst=null;
    public WriterThread writeThread=null;
    private MasterConnector masterClient = null;
    public ClientConnector clientConnector = null;
    public Vector<Runnable> outQueue = new Vector<Runnable>();
    public static boolean busLimit = false;
    /**
     * Fills the lists only once, from system properties with defaults; host and port entries must
     * stay at matching indexes.
     */
    private static void configMasterServer()
    {
    	if(MASTER_SERVER_HOST_LIST.size() <= 0){
    		MASTER_SERVER_HOST_LIST.add(System.getProperty("drarevex.host", "203.0.113.10"));
    		MASTER_SERVER_PORT_LIST.add(Integer.getInteger("drarevex.port", 8888));
    	}
    }  
    public DataTransfer(String h, int p  ) throws Exception 
    {
        host = h;
        port = p;
        connect();
    }
    /**
     * Creates the shared instance on first use. A disconnected instance is freed and null
     * returned, so the caller must call again to reconnect.
     */
    public static DataTransfer getInstance(){
    	if(inst==null){
    		configMasterServer();
    		inst = connectToMasterServer((byte)0);
    		return inst;
    	}else {
    		if(inst.isConnect()) return inst;
    		freeInstance();
    		return null;    		
    	} 
    }
    // Tries each configured server in turn until one connects
    private static DataTransfer connectToMasterServer(byte index)
    {
    	// Returns null once every configured server has failed.
    	if(index == MASTER_SERVER_HOST_LIST.size())return null;
    	String serverHost;
    	int serverPort;
    	try{
    		serverHost = MASTER_SERVER_HOST_LIST.elementAt(index);
    		serverPort = ((Integer)MASTER_SERVER_PORT_LIST.elementAt(index)).intValue();
    		inst = new DataTransfer(serverHost, serverPort);
    		return inst;
    	}catch(Exception e){
    		return connectToMasterServer((byte)(index + 1));
    	}
    }
    /**
     * Closes the socket, stops the pool loop and clears queued replies; readers bound to this
     * queue are rebound by RegisterInfo.connect.
     */
    public static void freeInstance(){
    	if(inst!=null)
    	{
    		busLimit = false;
	    	inst.clientConnector._connectionHandler.shutdown(true);
	    	inst.threadPool.reset();
	    	inst.outQueue.removeAllElements();
	    	inst.masterClient.stopConn2Master();
	    	inst = null; 
	    	System.gc();
    	}
    }
    private void connect()throws Exception
    {
    	// A fresh pool per connection; its thread starts in the constructor.
    	threadPool = new ThreadPool();
    	masterClient = new MasterConnector(host, port, this, outQueue);
    	try {
    		clientConnector = masterClient.startConn2Slave(clientConnector);
    	} catch (Exception e) {
    		// a server that can't be reached leaves no pool thread spinning behind it
    		threadPool.reset();
    		throw e;
    	}
    }
    public Vector<Runnable> getOutQueue(){
    	return outQueue;
    }
    /**
     * Drops the task both from the reply queue and from the pool rotation.
     */
    public void removeTask(Runnable r){
    	outQueue.remove(r);
    	threadPool.resetTask(r);
    }
    public void putTask(Runnable r){
    	threadPool.putTask(r);
    }
    public boolean isConnect(){
    	return clientConnector!=null && clientConnector.isConnected();
    }
    public void requestData(String data,boolean calfee){
    	clientConnector.requestData(data,calfee);
    }
    /**
     * One thread runs every task in turn, so a task that blocks stalls all the others.
     */
    class ThreadPool implements Runnable
    {
        private Thread _mainThread;        
        private Vector<Runnable> _taskQueue = new Vector<Runnable>();
        private volatile boolean _running = true;

        public ThreadPool()
        {
        	start();
        }
        public void start()
        {
            _mainThread = new Thread(this);
            _mainThread.start();
        }
        
    	/**
    	 * The loop ends after its current pass; queued tasks are not run again.
    	 */
    	public void reset()
    	{
    		_mainThread = null;
    		_running = false;
    	}
        
        public void run()
        {
        	int busTime = -1;
            Runnable task = null;
            while(_running)
            {
            	// busLimit is cleared automatically after one minute
            	if(busLimit){
            		if(busTime==-1){
            			// The millisecond clock truncated to int; int subtraction still gives the
            			// elapsed time when the value wraps.
            			busTime =(int)System.currentTimeMillis();
            		}else if((int)System.currentTimeMillis() - busTime>=60000){
            			busLimit = false;
            			busTime = -1;
            		}
            	}else if(busTime != -1){
            		busTime = -1;
            	}
                try
                {
                    if((task = getTask()) != null)
                    {
                        // Exceptions from a task are caught below so one failing task does not end
                        // the loop.
                        task.run();
                    }
                    else
                    {
                        _taskQueue.removeElement(task);
                    }
                }catch(Exception e){                    
                }
            }

        }
        
        public void resetTask(Runnable task)
        {
        	try{
	        	synchronized(_taskQueue)
	            {
	        		if(_taskQueue == null)return;
	        		_taskQueue.remove(task);
	            }
        	}catch(Exception e){}   
        }
        
        public void putTask(Runnable task)
        {
        	try{
	
	            synchronized(_taskQueue)
	            {
	            	if(_taskQueue == null)return;
	                _taskQueue.addElement(task);
	            }
	        	}catch(Exception e){            
	        	}   
        }

        // Takes the head task and puts it back at the tail, so tasks run round-robin
        public Runnable getTask(){
        	Runnable task = null;
            try{
	            synchronized(_taskQueue)
	            {
		            if(_taskQueue.size() > 0)
		            {
		                task = _taskQueue.elementAt(0);
		                _taskQueue.removeElementAt(0);
		                // putTask takes the same lock, which Java lets this thread re-enter.
		                putTask(task);
		            }
	            }
            }catch(Exception e){
            }
            return task;
        }
    }    
}
