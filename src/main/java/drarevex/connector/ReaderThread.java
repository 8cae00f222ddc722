/*
 * Runs a background loop that reads a connection's input stream, splits it into messages at each
 * two-byte 0xC0 0x80 marker, and turns each message into an image or content package on the
 * handler's output queue. Each batch starts with one type byte, read on its own, which applies
 * only to the batch's first message. Every later message in the same batch carries its own type
 * byte in front of its header. The loop stops on halt, after 201 failed reads of that leading byte
 * in a row, or on any Exception, and each of these exits then calls the handler's shutdown.
 */
package drarevex.connector;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;

public class ReaderThread extends Thread {

	private DataInputStream _in;
	private ConnectionHandler _connectionHandler;
	/**
	 * Volatile because halt() writes it from another thread, and the write must be seen by the
	 * loop check in run. The check happens only between batches, so a batch that is being drained
	 * is finished first.
	 */
	private volatile boolean _running = true;
        /**
         * Filled during construction by initUTF8, which the constructor calls, and not changed
         * afterwards by this class.
         */
        private Hashtable<String, String> utf8 = new Hashtable<String, String>();

        /**
         * The handler passed in supplies the output queue and receives the shutdown call once the
         * loop in run ends.
         */
        public ReaderThread(DataInputStream in, ConnectionHandler handler) {
            this._in = in;
            this._connectionHandler = handler;
            initUTF8();
        }
        
        private void initUTF8(){
            //UTF-8 byte sequences (signed decimal) mapped to Vietnamese characters
            //- Đâ
            utf8.put("-61-94", "â");
            //- Đà
            utf8.put("-61-96", "à");
            //- Đá
            utf8.put("-61-95", "á");
            //- Đã
            utf8.put("-61-93", "ã");
            //- Đê
            utf8.put("-61-86", "ê");
            //- Đè
            utf8.put("-61-88", "è");
            //- Đé
            utf8.put("-61-87", "é");
            //- Đò
             utf8.put("-61-78", "ò");
            //- Đó
            utf8.put("-61-77", "ó");
            //- Đõ
             utf8.put("-61-75", "õ");
            //- Đì
            utf8.put("-61-84", "ì");
            //- Đí
            utf8.put("-61-83", "í");
            //- Đý
            utf8.put("-61-67", "ý");
            //- Đù
            utf8.put("-61-71", "ù");
            //- Đú
            utf8.put("-61-70", "ú");
            //- Đô
            utf8.put("-61-76", "ô");
            //- Đđ
            utf8.put("-60-111", "đ");
            //- Đă
            utf8.put("-60-125", "ă");
            //- Đĩ
            utf8.put("-60-87", "ĩ");
            //- Đũ
            utf8.put("-59-87", "ũ");
            //- Đơ
            utf8.put("-58-95", "ơ");
            //- Đư
            utf8.put("-58-80", "ư");
             //- Đề
            utf8.put("-31-69-127", "ề");
            //-Đầ
            utf8.put("-31-70-89", "ầ");
            //- Đấ
            utf8.put("-31-70-91", "ấ");
            //- Đẩ
            utf8.put("-31-70-87", "ẩ");
             //- Đẫ
            utf8.put("-31-70-85", "ẫ");
              //- Đậ
            utf8.put("-31-70-83", "ậ");
            //- Đả
            utf8.put("-31-70-93", "ả");
            //- Đằ
            utf8.put("-31-70-79", "ằ");
            //- Đắ
            utf8.put("-31-70-81", "ắ");
            //- Đẳ
            utf8.put("-31-70-77", "ẳ");
             //- Đẵ
            utf8.put("-31-70-75", "ẵ");
            //- Đặ
            utf8.put("-31-70-73", "ặ");
            //- Đẻ
            utf8.put("-31-70-69", "ẻ");
             //- Đẽ
            utf8.put("-31-70-67", "ẽ");
            //- Đẹ
            utf8.put("-31-70-71", "ẹ");
             //- Đế
            utf8.put("-31-70-65", "ế");
            //- Đạ
            utf8.put("-31-70-95", "ạ");
             //- Để
            utf8.put("-31-69-125", "ể");
            //- Đễ
            utf8.put("-31-69-123", "ễ");
            //- Đệ
            utf8.put("-31-69-121", "ệ");
            //- Đờ
            utf8.put("-31-69-99", "ờ");
            //- Đớ
            utf8.put("-31-69-101", "ớ");
            //- Đở
            utf8.put("-31-69-97", "ở");
            //- Đỡ
            utf8.put("-31-69-95", "ỡ");
            //- Đợ
            utf8.put("-31-69-93", "ợ");
            //- Đỉ
            utf8.put("-31-69-119", "ỉ");
            //- Đị
            utf8.put("-31-69-117", "ị");
            //- Đỳ
            utf8.put("-31-69-77", "ỳ");
            //- Đỷ
            utf8.put("-31-69-73", "ỷ");
            //- Đỹ
            utf8.put("-31-69-71", "ỹ");
            //- Đỵ
             utf8.put("-31-69-75", "ỵ");
            //- Đừ
            utf8.put("-31-69-85", "ừ");
             //- Đứ
            utf8.put("-31-69-87", "ứ");
             //- Đử
            utf8.put("-31-69-83", "ử");
            //- Đữ
            utf8.put("-31-69-81", "ữ");
            //- Đự
            utf8.put("-31-69-79", "ự");
             //- Đủ
            utf8.put("-31-69-89", "ủ");
             //- Đụ
            utf8.put("-31-69-91", "ụ");
            //- Đỏ
            utf8.put("-31-69-113", "ỏ");
             //- Đọ
            utf8.put("-31-69-115", "ọ");
            //- Đồ
            utf8.put("-31-69-109", "ồ");
                     //- Đố
            utf8.put("-31-69-111", "ố");
             //- Đổ
            utf8.put("-31-69-107", "ổ");
            //- Đỗ
            utf8.put("-31-69-105", "ỗ");
            //- Độ
            utf8.put("-31-69-103", "ộ");
             //- ĐÂ
            utf8.put("-61-126", "Â");
             //- ĐÀ
            utf8.put("-61-128", "À");
           //- ĐÁ
            utf8.put("-61-127", "Á");
           //- ĐÃ
            utf8.put("-61-125", "Ã");
           //- ĐÊ
            utf8.put("-61-118", "Ê");
           //- ĐÈ
            utf8.put("-61-120", "È");
           //- ĐÉ
            utf8.put("-61-119", "É");
            //- ĐÒ
            utf8.put("-61-110", "Ò");
             //- ĐÓ
            utf8.put("-61-109", "Ó");
            //- ĐÕ
            utf8.put("-61-107", "Õ");
            //- ĐÌ
            utf8.put("-61-116", "Ì");
              //- ĐÍ
            utf8.put("-61-115", "Í");
            //- ĐÝ
            utf8.put("-61-99", "Ý");
             //- ĐÙ
            utf8.put("-61-103", "Ù");
             //- ĐÚ
            utf8.put("-61-102", "Ú");
            //- ĐÔ
            utf8.put("-61-108", "Ô");
             //- ĐĐ
            utf8.put("-60-112", "Đ");
             //- ĐĂ
            utf8.put("-60-126", "Ă");
            //- ĐĨ
            utf8.put("-60-88", "Ĩ");
            //-ĐŨ
            utf8.put("-59-88", "Ũ");
            //- ĐƠ
            utf8.put("-58-96", "Ơ");
            //- ĐƯ
            utf8.put("-58-81", "Ư");
            //- ĐỀ
            utf8.put("-31-69-128", "Ề");
            //- ĐẦ
            utf8.put("-31-70-90", "Ầ");
            //- ĐẤ
            utf8.put("-31-70-92", "Ấ");
              //- ĐẨ
            utf8.put("-31-70-88", "Ẩ");
             //- ĐẪ
            utf8.put("-31-70-86", "Ẫ");
             //- ĐẬ
            utf8.put("-31-70-84", "Ậ");
              //- ĐẢ
            utf8.put("-31-70-94", "Ả");
            //- ĐẰ
            utf8.put("-31-70-80", "Ằ");
              //- ĐẮ
            utf8.put("-31-70-82", "Ắ");
             //- ĐẲ
            utf8.put("-31-70-78", "Ẳ");
            //- ĐẴ
            utf8.put("-31-70-76", "Ẵ");
             //- ĐẶ
            utf8.put("-31-70-74", "Ặ");
             //- ĐẺ
            utf8.put("-31-70-70", "Ẻ");
             //- ĐẼ
            utf8.put("-31-70-68", "Ẽ");
              //- ĐẸ
            utf8.put("-31-70-72", "Ẹ");
             //- ĐẾ
            utf8.put("-31-70-66", "Ế");
            //- ĐẠ
            utf8.put("-31-70-96", "Ạ");
            //-ĐỂ
            utf8.put("-31-69-126", "Ể");
            //- ĐỄ
            utf8.put("-31-69-124", "Ễ");
            //- ĐỆ
            utf8.put("-31-69-122", "Ệ");
            //- ĐỜ
            utf8.put("-31-69-100", "Ờ");
              //- ĐỚ
            utf8.put("-31-69-102", "Ớ");
            //- ĐỞ
            utf8.put("-31-69-98", "Ở");
            //- ĐỠ
            utf8.put("-31-69-96", "Ỡ");
            //- ĐỢ
            utf8.put("-31-69-94", "Ợ");
            //- ĐỈ
            utf8.put("-31-69-120", "Ỉ");
            //- ĐỊ
            utf8.put("-31-69-118", "Ị");
            //- ĐỲ
            utf8.put("-31-69-78", "Ỳ");
             //- ĐỶ
            utf8.put("-31-69-74", "Ỷ");
             //- ĐỸ
            utf8.put("-31-69-72", "Ỹ");
             //- ĐỴ
            utf8.put("-31-69-76", "Ỵ");
            //- ĐỪ
            utf8.put("-31-69-86", "Ừ");
             //-ĐỨ
            utf8.put("-31-69-88", "Ứ");
            //- ĐỬ
            utf8.put("-31-69-84", "Ử");
            //- ĐỮ
            utf8.put("-31-69-82", "Ữ");
             //- ĐỰ
            utf8.put("-31-69-80", "Ự");
             //- ĐỦ
            utf8.put("-31-69-90", "Ủ");
             //-ĐỤ
            utf8.put("-31-69-92", "Ụ");
              //- ĐỎ
            utf8.put("-31-69-114", "Ỏ");
             //- ĐỌ
            utf8.put("-31-69-116", "Ọ");
            //- ĐỒ
            utf8.put("-31-69-110", "Ồ");
            //- ĐỐ
            utf8.put("-31-69-112", "Ố");
            //-ĐỔ
            utf8.put("-31-69-108", "Ổ");
            //- ĐỖ
            utf8.put("-31-69-106", "Ỗ");
            //- ĐỘ
            utf8.put("-31-69-104", "Ộ");
        }
    
        /**
         * All parsing happens here on this thread: read one leading type byte, then drain chunks
         * until the batch's messages have been cut out, then repeat.
         */
        @Override
        public void run() {

        // Counts failed reads of the leading byte in a row. A successful read resets it to zero.
        // The 201st failure in a row ends the loop, which is at least about two seconds given the
        // 10 ms sleep on each pass.
        int timeout = 0;
        // Reused for each message; it only serves to copy one message's bytes out of the chunk
        // buffer.
        ByteArrayInputStream bs;

        try {
            while (_running) {
                // Pauses 10 ms on every pass of the outer loop, including passes after a failed
                // read, which sets the pace of the timeout count.
                Thread.sleep(10);

                // True until the first marker of this batch is found. Only that first message is
                // typed by firstType instead of by its own first byte.
                boolean isFirst = true;
               byte firstType = 0;
                
                try {
                    firstType = _in.readByte();
                    timeout = 0;
                } catch (IOException e) {
                    // Only this read of the leading byte is retried. An IOException raised while
                    // reading the chunks below is not counted here; it goes to the outer catch and
                    // ends the thread.
                    if (++timeout > 200) {
                        _running = false;
                        break;
                    }
                    continue;
                }
                
                // Drains whatever is already buffered in chunks, and waits for more while a message
                // is still open: the first until its marker, then any bytes after a chunk's last
                // marker, which begin the next chunk. So a message or marker split across reads is
                // still seen whole.
                byte[] rest = {};
                while (isFirst || rest.length > 0 || _in.available() > 0) {

                    // At least 1, so when nothing is buffered yet the read below blocks for one
                    // byte. This lets a message that is still incomplete, or leftover bytes, wait
                    // for more data instead of spinning.
                    int chunkLength = Math.max(_in.available(), 1);
                   // The buffer is the leftover bytes from the previous chunk followed by the new
                   // bytes. A marker or message split between two reads is therefore joined again
                   // here.
                   byte[] buff = new byte[rest.length + chunkLength];
                    int buffLength = buff.length;
                    System.arraycopy(rest, 0, buff, 0, rest.length);
                    // Blocks until chunkLength bytes have arrived. Since chunkLength is at most
                    // what available() reported, this usually returns at once. End of stream here
                    // throws, which stops the thread through the outer catch.
                    _in.readFully(buff, rest.length, chunkLength);
                     int startP = 0;
                    // messages are separated by the 0xC0 0x80 marker
                    for (int i = 0; i < buffLength - 1; i++) {
                        if (buff[i] == (byte) 0xC0 && buff[i + 1] == (byte) 0x80) {
                            bs = new ByteArrayInputStream(buff, startP, i);
                            // The message is the bytes from startP up to the marker. For example,
                            // with startP 0 and a marker at i = 7, that is bytes 0 to 6 (7 bytes),
                            // and the next message starts at 9.
                            byte[] bmessage = new byte[i-startP];
                            bs.read(bmessage);
                            startP = i + 2;
                            if (isFirst) {

                              // Cleared before the length check, so a first message shorter than 4
                              // bytes is dropped, and the bytes after it are read as messages
                              // carrying their own type byte.
                              isFirst = false;

                              if (bmessage.length < 4) {
                                  continue;
                              }

                                // A type byte not listed in this switch is ignored, and the
                                // message is discarded without any error.
                                switch (firstType) {
                                    case MessageType.IMAGE_DATA:
                                        // Takes the low nibble of byte 0 as the high nibble and
                                        // the low nibble of byte 1 as the low nibble, so the
                                        // result is 0 to 255. For example, bytes 0x12 and 0x34
                                        // give 0x24, which is 36.
                                        short appID = (short) (((bmessage[0] << 4) & 0xF0) | (bmessage[1] & 0xF));
                                        ImagePackage ip = new ImagePackage(appID, bmessage[2], bmessage[3]);
                                        // Passes the whole message along with offset 4, where the
                                        // payload starts after the four header bytes.
                                        ip.setData(bmessage, 4);
                                        
                                        // When the handler has no output queue, the package built
                                        // here is dropped.
                                        if (_connectionHandler._outQueue != null) {
                                            _connectionHandler._outQueue.addElement(ip);
                                        }
                                        
                                        break;
                                    case MessageType.CONTENT_DATA:
                                    // All three types share one parse, and the package keeps which
                                    // of them it was through firstType.
                                    case MessageType.GROUP_DATA:
                                    case MessageType.ITEMS_DATA:
                                        appID = (short) (((bmessage[0] << 4) & 0xF0) | (bmessage[1] & 0xF));
                                        
                                        ContentPackage cp = new ContentPackage(firstType, appID, bmessage[2], bmessage[3]);
                                        
                                        // Decodes the payload after the 4-byte header as UTF-8. An
                                        // empty payload gives an empty string.
                                        cp.setData(new String(bmessage, 4, bmessage.length - 4, "UTF-8"));
                                        if (_connectionHandler._outQueue!= null) {
                                            _connectionHandler._outQueue.addElement(cp);
                                          }
                                       
                                        break;
                                }
                            } else {
                                // Later messages need 5 bytes: their own type byte plus the same
                                // 4-byte header. Shorter ones are skipped without stopping the
                                // scan.
                                if (bmessage.length < 5) {
                                    continue;
                                }
                                switch (bmessage[0]) {
                                    case MessageType.IMAGE_DATA:
                                        
                                        
                                        // Same nibble layout as for the first message, shifted one
                                        // byte right past the type byte.
                                        short appID = (short) (((bmessage[1] << 4) & 0xF0) | (bmessage[2] & 0xF));
                                        
                                       ImagePackage ip = new ImagePackage(appID, bmessage[3], bmessage[4]);
                                        
                                        // The payload offset is 5 here because of the leading type
                                        // byte.
                                        ip.setData(bmessage, 5);
                                        if (_connectionHandler._outQueue != null) {
                                            _connectionHandler._outQueue.addElement(ip);
                                        }
                                        
                                        break;
                                    case MessageType.CONTENT_DATA:
                                    case MessageType.GROUP_DATA:
                                    case MessageType.ITEMS_DATA:
                                        appID = (short) (((bmessage[1] << 4) & 0xF0) | (bmessage[2] & 0xF));
                                        // The package is tagged with its own type byte, bmessage[0].
                                        ContentPackage cp = new ContentPackage(bmessage[0], appID, bmessage[3], bmessage[4]);
                                        
                                        // Decodes as UTF-8 everything after the type byte and the
                                        // 4-byte header.
                                        cp.setData(new String(bmessage, 5, bmessage.length - 5, "UTF-8"));
                                        
                                        if (_connectionHandler._outQueue != null) {
                                            _connectionHandler._outQueue.addElement(cp);
                                        }
                                        
                                       
                                        break;
                                }
                            }
                        }

                    }
                    // Keeps the bytes after the last marker, which start the next message. For
                    // example, a 10-byte buffer with a marker at positions 3 and 4 leaves startP
                    // at 5, so 5 bytes carry over. A non-empty rest keeps the inner loop going.
                    rest = Arrays.copyOfRange(buff, startP, buffLength);

                }
            }

        } catch (Exception ex) {
            // Any Exception ends the loop, including an interrupt during the sleep and stream
            // errors while the chunks are being read.
            _running =false;
        }
        // Reached after a halt, after the timeout break, or after a caught Exception, so the
        // handler is told about every one of these exits.
        _connectionHandler.shutdown(true);

    }


    /**
     * Only clears the flag. A thread blocked in a read stops only after that call returns or
     * fails.
     */
    void halt() {
        // The outer loop sees this only at its next check, after the current batch has been
        // drained.
        _running = false;
    }
}
