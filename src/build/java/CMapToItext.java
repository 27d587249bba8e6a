/*
 * Build step: turns an Adobe CMap (its cidrange lines, e.g. poppler-data's UniCNS-UCS2-H) into the
 * .cmap table iText 2.1.7's CJKFont reads: the CID of each UCS-2 code 0000..FFFF, two bytes each,
 * big-endian. Run by the pom as `java CMapToItext.java CMAP OUT`.
 */
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CMapToItext {

	public static void main(String[] args) throws IOException {
		char[] cids = new char[0x10000];
		boolean inRange = false;
		for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.ISO_8859_1)) {
			if (line.endsWith("begincidrange")) {
				inRange = true;
			} else if (line.startsWith("endcidrange")) {
				inRange = false;
			} else if (inRange) {
				// <first> <last> cid: codes first..last get cid, cid+1, ...
				String[] fields = line.replaceAll("[<>]", " ").trim().split("\\s+");
				int first = Integer.parseInt(fields[0], 16);
				int last = Integer.parseInt(fields[1], 16);
				int cid = Integer.parseInt(fields[2]);
				for (int code = first; code <= last; code++) {
					cids[code] = (char) (cid + code - first);
				}
			}
		}
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(args[1])))) {
			for (char cid : cids) {
				out.writeChar(cid);
			}
		}
	}
}
