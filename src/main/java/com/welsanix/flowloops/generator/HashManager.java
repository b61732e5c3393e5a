/*
 * Keeps MD5 fingerprints of generated grids, one set for the connection shape and one for the
 * hints, so the generator can skip repeats. add records both hashes of an accepted grid and throws
 * if either is already present.
 */
package com.welsanix.flowloops.generator;

import com.welsanix.flowloops.game.model.grid.Grid;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

public class HashManager {
	
	private final HashSet<String> shapeHashes;
	private final HashSet<String> hintHashes;
	
	public HashManager() {
		shapeHashes = new HashSet<String>();
		hintHashes = new HashSet<String>();
		addForbiddenHashes();		
	}
	
	private String calculateHash(byte[] data) {
		MessageDigest md;
		
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
		
		byte[] digest = md.digest(data);
		// Signum 1 keeps the value positive. toString(16) gives lowercase hex without leading
		// zeros, so a hash can be shorter than 32 characters, and stored values must use the same
		// form.
		return new BigInteger(1, digest).toString(16);
	}
	
	public String calculateShapeHash(Grid grid) {
		// The shape hash uses convertToString(true, false) and the hint hash uses (false, true);
		// getBytes uses the platform default charset.
		return calculateHash(grid.convertToString(true, false).getBytes());
	}
	
	public String calculateHintHash(Grid grid) {
		return calculateHash(grid.convertToString(false, true).getBytes());
	}
	
	public void add(Grid grid) {
		String shapeHash = calculateShapeHash(grid);
		String hintHash = calculateHintHash(grid);
		
		// The shape hash is stored before the hint hash is checked, so a hint collision still
		// leaves the shape recorded.
		addShapeHash(shapeHash);
		addHintHash(hintHash);
	}
	
	public void addShapeHash(String shapeHash) {
		if (shapeHashes.contains(shapeHash)) {
			throw new RuntimeException("Shape hash collision " + shapeHash);
		}
		
		shapeHashes.add(shapeHash);
	}
	
	public void addHintHash(String hintHash) {
		if (hintHashes.contains(hintHash)) {
			throw new RuntimeException("Hint hash collision " + hintHash);
		}
		hintHashes.add(hintHash);
	}
	
	public boolean hasShape(Grid grid) {
		return shapeHashes.contains(calculateShapeHash(grid));
	}
	
	public boolean hasHints(Grid grid) {
		return hintHashes.contains(calculateHintHash(grid));
	}
	
	public void clearShapeHashes() {
		shapeHashes.clear();
		// Only the shape set is cleared, so earlier hint sets stay blocked while the forbidden
		// shapes are reinstalled.
		addForbiddenHashes();
	}
	
	// shapes that must never be generated
	public void addForbiddenHashes() {		
		shapeHashes.add("355940d24a8ebe9ca79cc9705d9e54e");
		shapeHashes.add("1a7df305d98b87d66a64b41291525406");		
		shapeHashes.add("6934f1965b8967c4c6cf661a7ea86934");
		shapeHashes.add("a0882faa6200883e8b4de08c109922fd");
	}
}
