package com.pellezo.mobile.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.pellezo.mobile.core.AppCore;

/**
 * Cache of server answers by key (see {@link UrlBuilder}): the latest entries in memory, and
 * serializable values also on disk, the oldest files dropped once the folder outgrows its limit.
 * {@code remove} forgets the memory copy, {@code delete} both copies.
 */
public final class DataCache implements AppCore {

	private final Map<String, Object> memory;
	private final File dir;
	private final long maxDiskSize;

	DataCache(final int memoryEntries, File dir, long maxDiskSize) {
		this.memory = new LinkedHashMap<String, Object>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
				return size() > memoryEntries;
			}
		};
		this.dir = dir;
		this.maxDiskSize = maxDiskSize;
		if (dir != null) {
			dir.mkdirs();
		}
	}

	/** The cached value, or null when none is stored or it is not of the given type. */
	@Override
	public <T> T get(String key, Class<T> type) {
		Object value;
		synchronized (memory) {
			value = memory.get(key);
		}
		if (value == null) {
			value = readDisk(key);
			if (value != null) {
				synchronized (memory) {
					Object current = memory.get(key);
					if (current != null) {
						value = current;
					} else {
						memory.put(key, value);
					}
				}
			}
		}
		return type.isInstance(value) ? type.cast(value) : null;
	}

	public <T> T load(String key, Class<T> type) {
		return get(key, type);
	}

	@Override
	public void put(String key, Object value) {
		if (key == null || value == null) {
			return;
		}
		synchronized (memory) {
			memory.put(key, value);
		}
		writeDisk(key, value);
	}

	public void saveList(String key, List<?> list) {
		put(key, list);
	}

	/** Stores an empty list, so the next load finds no entries instead of a stale list. */
	public void markEmpty(String key) {
		put(key, new ArrayList<Object>());
	}

	public void remove(String key) {
		synchronized (memory) {
			memory.remove(key);
		}
	}

	public void delete(String key) {
		remove(key);
		File file = fileOf(key);
		if (file != null) {
			file.delete();
		}
	}

	private File fileOf(String key) {
		if (dir == null || key == null) {
			return null;
		}
		return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
	}

	private synchronized Object readDisk(String key) {
		File file = fileOf(key);
		if (file == null || !file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			Object storedKey = in.readObject();
			return key.equals(storedKey) ? in.readObject() : null;
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}

	private synchronized void writeDisk(String key, Object value) {
		File file = fileOf(key);
		if (file == null || !(value instanceof Serializable)) {
			return;
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(key);
			out.writeObject(value);
		} catch (Exception e) {
			file.delete();
			return;
		}
		trim();
	}

	private void trim() {
		File[] files = dir.listFiles();
		if (files == null || maxDiskSize <= 0) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > maxDiskSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
