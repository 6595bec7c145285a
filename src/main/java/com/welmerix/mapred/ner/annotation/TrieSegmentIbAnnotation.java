/*
 * Loads the prepaid, postpaid and MVNO segment rules into one Trie each and answers segment
 * lookups from them. init takes exactly three readers, by position, and loads them once. Each
 * reader's first line is the Trie header, and every following line is inserted as a rule.
 */
package com.welmerix.mapred.ner.annotation;

import com.welmerix.logging.LogLevel;
import com.welmerix.logging.Logger;
import com.welmerix.mapred.ner.exceptions.MRServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

public class TrieSegmentIbAnnotation extends AbstractSegmentIbAnnotation {

	private boolean isMapLoaded = false;

	private Trie prepaidTrie;
	private Trie postpaidTrie;
	private Trie mvnoTrie;
	private Logger logger = new Logger(this.getClass());
	
	@Override
	public boolean annotate(Object inputRecord, AnnotatedRecord annotationRecord) {
		return false;
	}

	@Override
	public void init(List<BufferedReader> ibFiles) throws IOException {
		if(ibFiles == null || ibFiles.isEmpty() || ibFiles.size() != 3)
		{
			logger.log(LogLevel.ERROR, "IB is not loaded in init.");
			return;
		}
		// isMapLoaded is set only after all three files parse, so a failed load is retried on the
		// next init.
		if (!isMapLoaded) {
			try {
				parsePrePaid(ibFiles.get(0));
				parsePostPaid(ibFiles.get(1));
				parseMVNO(ibFiles.get(2));
				isMapLoaded = true;
			} catch (MRServiceException e) {
				logger.log(LogLevel.ERROR,e.getMessage());
				throw new IOException(e.getMessage());
			}
		}

	}

	private void parsePrePaid(BufferedReader bufferedReader) throws IOException, MRServiceException {
		prepaidTrie = parse(bufferedReader);
	}

	private void parsePostPaid(BufferedReader bufferedReader) throws IOException, MRServiceException {
		postpaidTrie = parse(bufferedReader);
	}

	private void parseMVNO(BufferedReader bufferedReader) throws IOException, MRServiceException {
		mvnoTrie = parse(bufferedReader);
	}

	private Trie parse(BufferedReader idNameReader) throws IOException, MRServiceException {
		String lineRead = idNameReader.readLine();
		// An empty file has no header; init logs this error and rethrows it as an IOException.
		if(lineRead == null)
		{
			throw new MRServiceException("error.invalid.input.file");
		}
		Trie trie = new Trie(lineRead);
		while((lineRead = idNameReader.readLine()) != null)
		{
			trie.insert2(lineRead);
		}
		return trie;
	}

	@Override
	public String getSegmentForPrepaid(String[] tokens) {
		return prepaidTrie.getValue(tokens);
	}

	@Override
	public String getSegmentForPostpaid(String[] tokens) {
		return postpaidTrie.getValue(tokens);
	}

	@Override
	public String getSegmentForMVNO(String[] tokens) {
		return mvnoTrie.getValue(tokens);
	}

}
