package drarevex.connector;

public class ContentPackage extends DataPackage
{
	/**
	 * -1 marks the final segment of a reply; earlier segments carry partial text.
	 */
	public short segment;
    public String data;

    public ContentPackage(byte ptype, short pappID, byte pitemID, short psegment)
    {
        super(ptype, pappID, pitemID);
        segment = psegment;
    }

    public void setData(String data)
    {
        this.data = data;
    }
}
