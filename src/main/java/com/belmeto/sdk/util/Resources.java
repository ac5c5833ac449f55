/*
 * Static caches of Jackson readers and writers keyed by class name, plus a lazily created shared
 * thread pool. Each cache miss builds the reader or writer from a fresh DefaultObjectMapper, so
 * every entry carries that mapper's settings. addClassToMapperCache fills both caches up front and
 * replaces any existing entries.
 */
package com.belmeto.sdk.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Resources {

	public static ExecutorService executor;

	public static void addClassToMapperCache(Class<?>... types) {
		for (Class<?> type : types) {
			readerIndex.put(type.getName(), getObjectMapper().readerFor(type));
			writerIndex.put(type.getName(), getObjectMapper().writerFor(type));
		}
	}

	public static ObjectMapper getObjectMapper() {
		return new DefaultObjectMapper();
	}

	public static ObjectReader getObjectReader(Class<?> type) {
		if (!readerIndex.containsKey(type.getName())) {
			readerIndex.put(type.getName(), getObjectMapper().readerFor(type));
		}
		return readerIndex.get(type.getName());
	}

	public static ObjectWriter getObjectWriter(Class<?> type) {
		if (!writerIndex.containsKey(type.getName())) {
			writerIndex.put(type.getName(), getObjectMapper().writerFor(type));
		}
		return writerIndex.get(type.getName());
	}

	public static ObjectWriter getObjectWriter(Object obj) {
		// Uses the runtime class, so a subclass instance gets the subclass writer.
		return getObjectWriter(obj.getClass());
	}

	public static ExecutorService getThreadPoolExecuter() {
		// Created on the first call as a cached pool; if a value was assigned to the public
		// executor field beforehand, that value is returned instead.
		if (executor == null) {
			executor = Executors.newCachedThreadPool();

		}
		return executor;
	}

	private static Hashtable<String, ObjectReader> readerIndex = new Hashtable<String, ObjectReader>();
	private static Hashtable<String, ObjectWriter> writerIndex = new Hashtable<String, ObjectWriter>();
}
