/*
 * Receives one file from a multipart/form-data HTTP request and either returns its bytes or writes
 * it into a given directory. Both receiveBytes and receive take the same path:
 * CheckTypeAndBoundary takes the boundary from the Content-Type, readLine consumes the opening
 * boundary line, getFileInfo parses the part headers up to the blank line, and the rest of the
 * stream is buffered and cut at the next boundary. All stream reads go through the shared
 * 8192-byte field buf. The outcome is reported in ErrorCode: 0 ok, 1 not multipart, 2 no boundary
 * or too large, 3 empty body, 4 or 5 bad disposition or filename, 6 bad part content type, 9
 * closing boundary not found.
 */
package tChat.server;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

public class xUpload {
    /** Maximum size of the upload file (2mb+) */
    static final int MAXLEN = 2048000;

    /** Filename of the upload image */
    public String filename = null;

    /** Errorcode of the upload upload process */
    public int ErrorCode;

    /**
     * Stored with the leading "--" added by CheckTypeAndBoundary, so it matches the delimiter as
     * it appears in the body.
     */
    private String boundary = "";
    private String RequestContentType = "";
    private String FileContentType = "";
    /**
     * Shared by readLine and the body loops; each read overwrites it, so its contents are only
     * valid until the next read.
     */
    private byte[] buf = new byte[8192];

    private HttpServletRequest req;
    private String path;

    /** Constructor.
     * Creates the xUpload object, which receives a file from the client, uploaded via HTTP.
     * @param request HttpServletRequest of the upload servlet.
     * @param filepath Path of the directory, where the file is saved.
     */
    public xUpload(HttpServletRequest request, String filepath)
    {
        path = filepath;
        req = request;
    }

    /** function that receives the byte[] from the
     * multipart/form-data. it is not saved to disk.
     * In case of an error, ErrorCode is set to a number that indicates the
     * specific problem, 0 if everything is ok.
     */

    public final byte[] receiveBytes() throws Exception {
        // Local result that shadows the field buf; it stays null unless a closing boundary is
        // found.
        byte[] buf = null;

        //1) what type is the request
        ErrorCode = CheckTypeAndBoundary(req);

        if ( ErrorCode == 0 ) {
            //2) get length of content
            int formDataLength = req.getContentLength();
            // getContentLength returns -1 when the length is unknown, which passes this check; the
            // read loop below enforces the limit on the bytes actually received.
            if ( formDataLength <= MAXLEN ) {
                //3) get data
                ServletInputStream in = req.getInputStream();

                // Consumes the opening boundary line; its text is only checked for presence, not
                // compared with boundary.
                String file = readLine(in);

                if(file != null) {

                    //5) get the file information (filename and content-type)
                    ErrorCode = getFileInfo(in);
                    if (ErrorCode == 0) {

                        ByteArrayOutputStream fout = null;

                        int read = in.read(this.buf);
                        fout = new ByteArrayOutputStream();

                        boolean tooLong = false;
                        // Buffers everything after the part headers, including the closing
                        // boundary and anything after it, and stops once more than MAXLEN bytes
                        // are held, so at most MAXLEN plus one buffer is kept.
                        while (read > 0) {
                            fout.write(this.buf, 0, read);
                            if (fout.size() > MAXLEN) {
                                tooLong = true;
                                break;
                            }
                            read = in.read(this.buf);
                        }

                        if (tooLong) {
                            ErrorCode = 2;
                            System.out.println("length of request is too long (limit " + MAXLEN + " ) bytes");
                        } else if (fout.size() >= this.boundary.length()) {
                            // ISO-8859-1 maps each byte to exactly one char, so the string index
                            // of the boundary equals its byte offset in blob.
                            String image = fout.toString("ISO-8859-1");

                            int end_pos = image.indexOf(boundary);

                             if ( end_pos > -1 ) {

                                 byte[] blob = fout.toByteArray();

                                 // The two bytes before the boundary are the CR LF ending the file
                                 // data; e.g. body "ABC\r\n--xyz--" with boundary "--xyz" gives
                                 // end_pos 5 and a 3-byte result "ABC".
                                 buf = new byte[end_pos - 2];
                                 for ( int k = 0; k < end_pos - 2; k++) {
                                     buf [ k ] = blob [ k ];
                                 }
                            } else {
                                ErrorCode = 9;
                                System.out.println("end of file not found");
                            }
                        }
                    } else {
                        System.out.println("no filename/form-data/content-type found");
                    }
                } else {
                    ErrorCode = 3;
                    System.out.println("form data is corrupt");
                }

            } else {
                    ErrorCode = 2;
                    System.out.println("length of request (" + formDataLength + ") is too long (limit " + MAXLEN + " ) bytes");
            }

        } else {
            System.out.println("wrong Content-Type (" + RequestContentType + ") or no boundary (" + boundary + ")");
        }

        return buf;
    }

    /** function that receives a file from the
     * multipart/form-data and saves it in the upload directory. In case of an error,
     * ErrorCode is set to a number that indicates the specific problem, 0 if everything is ok.
     */

    public final String receive() throws Exception {

        String filename_tmp = null;

        //1) what type is the request
        ErrorCode = CheckTypeAndBoundary(req);

        if ( ErrorCode == 0 ) {
            //2) get length of content
            int formDataLength = req.getContentLength();
            if ( formDataLength <= MAXLEN ) {
                //3) get data
                ServletInputStream in = req.getInputStream();

                //4) get boundary
                String file = readLine(in);

                if(file != null) {

                    //5) get the file information (filename and content-type)
                    ErrorCode = getFileInfo(in);
                    if (ErrorCode == 0) {

                        ByteArrayOutputStream fout = null;

                        fout = new ByteArrayOutputStream();

                        int read = in.read(this.buf);

                        boolean tooLong = false;
                        while (read > 0) {
                            fout.write(this.buf, 0, read);
                            if (fout.size() > MAXLEN) {
                                tooLong = true;
                                break;
                            }
                            read = in.read(this.buf);
                        }

                        if (tooLong) {
                            ErrorCode = 2;
                            System.out.println("length of request is too long (limit " + MAXLEN + " ) bytes");
                        } else if (fout.size() >= this.boundary.length()) {
                            // filename was set by getFileInfo with any directory part stripped;
                            // path is concatenated directly, so it has to end with a separator
                            // already.
                            filename_tmp = path + filename;
                            // The file is created before the boundary is searched, so on error 9
                            // an empty file remains and its path is still returned.
                            FileOutputStream out = new FileOutputStream(filename_tmp);
                            try {
                                String image = fout.toString("ISO-8859-1");

                                int end_pos = image.indexOf(this.boundary);

                                 if ( end_pos > -1 ) {
                                    // Same cut as in receiveBytes: end_pos - 2 bytes are written,
                                    // leaving out the CR LF before the closing boundary.
                                    out.write(fout.toByteArray(), 0, end_pos -2);
                                } else {
                                    ErrorCode = 9;
                                    System.out.println("end of file not found");
                                }
                            } finally {
                                // Closes the file even when decoding or writing throws.
                                out.close();
                            }
                        }
                    } else {
                        System.out.println("no filename/form-data/content-type found");
                    }
                } else {
                    ErrorCode = 3;
                    System.out.println("form data is corrupt");
                }

            } else {
                    ErrorCode = 2;
                    System.out.println("length of request (" + formDataLength + ") is too long (limit " + MAXLEN + " ) bytes");
            }

        } else {
            System.out.println("wrong Content-Type (" + RequestContentType + ") or no boundary (" + boundary + ")");
        }

        return filename_tmp;
    }

    private final int CheckTypeAndBoundary(HttpServletRequest request) throws Exception {

        int ErrorCode = 0;

        int boundary_pos = -1;

        String contentType = null;
        String cT_a = request.getHeader("Content-Type");
        String cT_b = request.getContentType();

        // When both sources give a value the longer string is kept; when neither does, contentType
        // stays null and error 1 follows.
        if ( ( cT_a == null ) && ( cT_b != null ) ) {
            contentType = cT_b;
        } else if ( ( cT_b == null ) && ( cT_a != null ) ) {
            contentType = cT_a;
        } else if ( ( cT_a != null ) && ( cT_b != null ) ) {
            if ( cT_a.length ( ) > cT_b.length ( ) ) {
                contentType = cT_a;
            } else {
                contentType = cT_b;
            }
        }

        this.RequestContentType = contentType;

        if ((contentType == null) || (!contentType.toLowerCase().startsWith("multipart/form-data")) ) {
            ErrorCode = 1;
        }

        if (ErrorCode == 0) {
            // lastIndexOf takes the last "boundary=" in the header.
            boundary_pos = contentType.lastIndexOf("boundary=");
            if (boundary_pos == -1) { ErrorCode = 2; }
            else {

                // 9 is the length of "boundary="; everything after it is taken, so
                // 'multipart/form-data; boundary="ab c"' becomes ab c after quote stripping and
                // then "--ab c".
                this.boundary = contentType.substring(boundary_pos + 9);
                if (boundary.charAt(0) == '"') {
                    int pos = boundary.lastIndexOf('"');
                    boundary = boundary.substring(1, pos);
                }
                this.boundary = "--" + boundary;
            }
        }
        return ErrorCode;
    }

    private final int getFileInfo(ServletInputStream request) throws Exception {
        String line;
        int ErrorCode = 0;

        // Stops at the blank line ending the part headers, for which readLine returns "", or at
        // end of stream; an error set by an earlier line is not reset by later lines.
        while ((line = readLine(request)) != null && (line.length() > 0)) {

             String lowerline = line.toLowerCase();
             if (lowerline.startsWith("content-disposition:")) {
                // 21 is the length of "content-disposition: " with exactly one space; the
                // disposition type is the text up to the first semicolon.
                int disposition_pos = lowerline.indexOf("content-disposition: ");
                int disposition_pos_semicolon = lowerline.indexOf(";");
                String disposition = lowerline.substring(disposition_pos + 21, disposition_pos_semicolon);
                if ( disposition.compareTo ( "form-data" ) == 0 ) {
                    // The search starts after the "; " following the type, and 10 is the length of
                    // filename=". Indexes found in lowerline are applied to line, so the name
                    // keeps its original case.
                    int name_pos = lowerline.indexOf("filename=\"", disposition_pos_semicolon + 2);
                    int name_pos_end = lowerline.indexOf("\"", name_pos + 10);
                    if ((name_pos > -1) && (name_pos_end > -1)) {
                            filename = line.substring(name_pos + 10, name_pos_end);
                            // strip any client side directory part
                            int slash_pos = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
                            // Strips everything up to the last slash or backslash, e.g.
                            // filename="C:\pics\a.png" yields a.png.
                            if (slash_pos > -1) {
                                filename = filename.substring(slash_pos + 1);
                            }
                    } else {
                        ErrorCode = 5;
                    }
                } else {
                    ErrorCode = 4;
                }
            } else if (lowerline.startsWith("content-type:")) {
                    int space_pos = lowerline.indexOf(" ");
                    if ( space_pos > -1 ) {
                        // Keeps the lowercased text after the first space, e.g. "Content-Type:
                        // image/png" gives image/png.
                        FileContentType = lowerline.substring(space_pos + 1);
                    } else {
                        ErrorCode = 6;
                    }
             }
        }

        return ErrorCode;
    }

    private final String readLine(ServletInputStream sis) throws Exception {
        // return the first line of the inputstream as a string
        int read = 0;
        StringBuffer sbuf = new StringBuffer();
        do {
            // reads a line of data
            read = sis.readLine(this.buf, 0, this.buf.length);
            if (read != -1) {
                sbuf.append(new String(this.buf, 0, read, "ISO-8859-1"));
            }
        } while (read == this.buf.length);
        // null only when nothing at all was read, i.e. at end of stream.
        if (sbuf.length() == 0) {
            return null;
        }

        // removes the CR LF
        int idx = sbuf.length() - 2;

        // "abc\r\n" (length 5) has '\r' at index 3 and becomes "abc"; "abc\n" has 'c' at index 2
        // and is cut to length 3; a lone "\n" gives idx -1 and becomes "".
        if (idx >= 0 && sbuf.charAt(idx) == '\r') {
            sbuf.setLength(idx);
        } else {
            sbuf.setLength(idx + 1);
        }
        return sbuf.toString();
    }

}
