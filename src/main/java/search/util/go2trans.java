/*
 * Segments text into words using a dictionary loaded from a fixed path when the class loads, and
 * renders strings as hexadecimal byte pairs. Segmentation calls on the one shared segmenter are
 * serialized by locking the dictionary object.
 */
package search.util;

import com.fentetix.util.DicTree;
import com.fentetix.util.WordSegmentor;

public class go2trans {
	static DicTree dic = new DicTree("/opt/develop/dicmap.bin");
	static WordSegmentor seg = new WordSegmentor();
	static{
		seg.open(dic);
		seg.nameRec(false);
		counts = 0;
	}
	static int counts;
	public static String segment(String text){
		// Whitespace-only input returns an empty string without calling the segmenter.
		if (text.trim().length()==0){
			return "";
		}
		text = text.toLowerCase();
		// The text is encoded with the platform default charset, and the result is decoded the
		// same way; the output buffer is sized from the character count with extra room.
		byte[] src = text.getBytes();
		byte[] res = new byte[text.length()*10+1000];
		int len;
		synchronized (dic) {
			len = seg.simpleSegment(src, src.length, res, false);
		}
		String result = new String(res,0,len);
		result = result.toLowerCase();
		return result;	
	}
	public static String str2ascii(String result){
		return bytes2HexString(result.getBytes(),-1);
	}
	/**
	 * A len of zero or less converts the whole array; for example, bytes 0x41, 0x20, 0x0A give "41
	 * 0A".
	 */
	public static String bytes2HexString(byte[] b,int len) {
		String ret = "";
		int needlen = b.length;
		if (len>0 && needlen>len){
			needlen = len;
		}
		for (int i = 0; i < needlen; i++) {
			// Space bytes stay as spaces, so the word breaks added by segmentation remain visible
			// in the hex output.
			if(b[i]==0x20){
				ret += ' ';
			}
			else{
				String hex = Integer.toHexString(b[i] & 0xFF);
				if (hex.length() == 1) {
					hex = '0' + hex;
				}
				ret += hex.toUpperCase();
			}
				
		}
		return ret;
	}
	public static void main(String[] args) {
		for (int i=0;i<100;i++){
		}
		String[] texts = {"北京市妇产医院","北京妇产医院",
				"北京国际展览中心","中国国际展览中心",
				"武汉中国建行--长江水利委员会旁",
				"长江水利委员会",
				"北京大学","北京饭店",
				"卫星天线a","五道口","北京 西单"
		};
		String res = "";
		String strascii = "";
		for (int i=0;i<texts.length;i++){
			
			try {
				res = segment(texts[i]);
				System.out.println(res);
				strascii = str2ascii(res);
				System.out.println(strascii);
			} catch (Exception e){
				
			}
			
		}

	}

}
