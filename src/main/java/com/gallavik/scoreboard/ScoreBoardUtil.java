/*
 * Fetches CapitalQuiz scores from an HTTP service, parses the XML replies into Score lists, and
 * packs a time and a score into one int mark. Each fetching method builds a client with 20-second
 * timeouts and sends a GET. Only a 200 reply goes to readResponse, which buffers the body, decodes
 * it as UTF-8 and hands it to parseScoresXML. Any other status gives an empty list. When a
 * PageInfo is passed, parseScoresXML also writes the reply's page number into it. encode and
 * decode are inverses for marks within range.
 */
package com.gallavik.scoreboard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ScoreBoardUtil {
	/**
	 * Scores are stored as offset minus score, so encode and decode round-trip only while offset
	 * minus score stays between 0 and 65535 and fits the lower 16 bits.
	 */
	public static final int offset = 255;

	// Resolves every external entity to empty content so that server XML cannot pull in outside resources
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	public static List<Score> getAllScores() throws ClientProtocolException,
			IOException,Exception {
		HttpParams httpParams = new BasicHttpParams();
		// Timeouts are in milliseconds, so 20*1000 is 20 seconds for connecting and for each
		// socket read.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20*1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20*1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		List<Score> scores = new ArrayList<Score>();
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		String SERVICE_ENDPOINT = "http://scoreboard.example/score.htm?action=getScoresByGameType&gametype=CapitalQuiz";
		HttpGet request = new HttpGet(SERVICE_ENDPOINT);
		HttpResponse response = httpClient.execute(request);
		// A non-200 status does not throw; the caller gets the empty list made above and cannot
		// tell it apart from an empty board.
		if (response.getStatusLine().getStatusCode() == 200) {
			scores = readResponse(response,null);
		}
		return scores;
	}
	
	public static List<Score> getScores(int currentPage,int perPageNum,int level) throws ClientProtocolException,
	IOException,Exception {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20*1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20*1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		List<Score> scores = new ArrayList<Score>();
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		// The paging values are ints, so they go into the query string without URL encoding.
		String SERVICE_ENDPOINT = "http://scoreboard.example/score.htm?action=getScoresByPage&page="+currentPage +"&per_page_num="+perPageNum+"&level="+level+"&gametype=CapitalQuiz";
		HttpGet request = new HttpGet(SERVICE_ENDPOINT);
		HttpResponse response = httpClient.execute(request);
		if (response.getStatusLine().getStatusCode() == 200) {
			scores = readResponse(response,null);
		}
		return scores;
	}
	
	public static List<Score> insertScore(Score score,PageInfo pageInfo) throws ClientProtocolException,
	IOException,Exception {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20*1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20*1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		List<Score> scores = new ArrayList<Score>();
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		// Text fields are URL-encoded as UTF-8; String.valueOf sends a null field as the text
		// "null". Level and mark are appended as plain numbers. pageInfo must be non-null because
		// per_page_num is read from it.
		String SERVICE_ENDPOINT = "http://scoreboard.example/score.htm?action=insertAndQuery&username=" 
		+ URLEncoder.encode(String.valueOf(score.getUsername()), "UTF-8") + "&level=" 
		+ score.getLevel() + "&mark=" 
		+ score.getMark() + "&nationality="
		+ URLEncoder.encode(String.valueOf(score.getNationality()), "UTF-8") + "&type="
		+ URLEncoder.encode(String.valueOf(score.getType()), "UTF-8") + "&per_page_num="+pageInfo.per_page_num;
		
		HttpGet request = new HttpGet(SERVICE_ENDPOINT);
		HttpResponse response = httpClient.execute(request);
		if (response.getStatusLine().getStatusCode() == 200) {
			// Passing pageInfo lets parseScoresXML update current_page from the reply's page
			// element.
			scores = readResponse(response,pageInfo);
		}
		return scores;
	}
	
	private static List<Score> readResponse(HttpResponse response,PageInfo pageInfo)
			throws IOException,Exception {
		InputStream content = response.getEntity().getContent();
		// Read to the end of the stream, then decode once, so that a letter split between two
		// reads stays whole.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] bytearray = new byte[1024 * 16];
		int len;
		// Copies 16 KB chunks until read returns -1, so the whole body is in memory before
		// decoding.
		while ((len = content.read(bytearray, 0, 1024 * 16)) != -1) {
			bytes.write(bytearray, 0, len);
		}
		content.close();
		String str = bytes.toString("UTF-8");
		List<Score> scores = parseScoresXML(str.trim(),pageInfo);
		return scores;
	}
	
	/**
	 * Makes no request and always returns a new empty list.
	 */
	public static List<Score> getScores() throws ClientProtocolException,
			IOException {
		List<Score> scores = new ArrayList<Score>();
		return scores;
	}
	
	public static List<Score> parseScoresXML(String str,PageInfo pageInfo) throws Exception {
		List<Score> scores = new ArrayList<Score>();
		String s = str.trim();
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		InputStream in = new ByteArrayInputStream(s.getBytes("UTF-8"));
		 Document document = reader.read(in);
		 Element root =document.getRootElement();
		 // Only direct children of the root named score are read; other elements are ignored.
		 Iterator<?> i = root.elementIterator("score");
		while(i.hasNext()) {
			Element e = (Element) i.next();
			// Every listed child is required. A missing one makes selectSingleNode return null and
			// getText throw, and a non-numeric index, level or mark throws NumberFormatException.
			// Either way the whole parse fails and no partial list is returned.
			long index = Long.parseLong(e.selectSingleNode("index").getText());
			String username = e.selectSingleNode("username").getText();
			int level = Integer.parseInt(e.selectSingleNode("level").getText());
			int mark = Integer.parseInt(e.selectSingleNode("mark").getText());
			String date = e.selectSingleNode("date").getText();
			String nationality = e.selectSingleNode("nationality").getText();
			String gametype = e.selectSingleNode("gametype").getText();
			Score score = new Score(index, username, level, mark, date, nationality);
			
			scores.add(score);
		}
		
		if (pageInfo!=null) {
			// With a PageInfo, the root must have a numeric page element; if it is absent,
			// elementText gives null and parseInt throws.
			String page_str = root.elementText("page");
			pageInfo.current_page = Integer.parseInt(page_str);
		}
		return scores;
	}
	
	/**
	 * Reads the integer in the root's tips element, or returns -1 when parsing fails for any
	 * reason, because every Throwable is caught.
	 */
	public static int parsePageXML(String str) throws Exception {
		int page = -1;
		try{
			String s = str.trim();
			SAXReader reader = new SAXReader();
			reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
			InputStream in = new ByteArrayInputStream(s.getBytes());
			Document document = reader.read(in);
			String page_str = document.getRootElement().elementText("tips");
			page = Integer.parseInt(page_str);
		}catch (Throwable t) {
		}
		return page;

	}
	
	// Packs the time into the upper 16 bits and the score, inverted against offset, into the lower bits
	public static int encode(int time,int score){
		// Example: time 3 and score 10 give (3 << 16) + 255 - 10 = 196608 + 245 = 196853.
		return (time << 16) +offset-score ;
		
	}
	
	/**
	 * Expects a mark produced by encode; the returned mark is the real score and time is split
	 * out.
	 */
	public static SplitTimeScore decode(Score score){
		// The right shift drops the lower 16 score bits and leaves the time.
		int time = score.getMark() >> 16 ;
		// Reverses encode. Example: 196853 >> 16 is 3, and 196853 & 0xFFFF is 245, so mark is 255
		// - 245 = 10.
		int mark = offset-( score.getMark() & 0x0000FFFF);
		// The result carries the recovered real score as its mark and the time as a separate
		// field. Index, username, level, date and nationality are copied from the Score.
		return new SplitTimeScore(score.getIndex(), score.getUsername(), score.getLevel(), mark, time, score.getDate(), score.getNationality());
	}

}
