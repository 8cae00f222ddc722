package drarevex.connector;

public class SlaveInfo
{
	public int id;
	public String address;
	public int port;

	public SlaveInfo(int pid, String paddress, int pport)
	{
		id = pid;
		address = paddress;
		port = pport;
	}
}
