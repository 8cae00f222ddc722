package drarevex.connector;

public class ImagePackage extends DataPackage
{
	public byte[] data;
	public short segment;

    public ImagePackage(short pappID, byte pitemID, short psegment)
    {
        super(MessageType.IMAGE_DATA, pappID, pitemID);
        segment = psegment;
    }

    /**
     * Keeps the bytes from start onward; e.g. 10 bytes with start 4 give a 6-byte copy.
     */
    public void setData(byte[] data, int start)
    {
        this.data = new byte[data.length - start];
        System.arraycopy(data, start, this.data, 0, data.length - start);
    }
}
