package drarevex.connector;

public class DataPackage
{
	public byte type;
	public short appID;
	public byte itemID;

	public DataPackage(byte ptype, short pappID, byte pitemID)
	{
		type = ptype;
		appID = pappID;
		itemID = pitemID;
	}
}
