/*
 * Keeps users in a map keyed by user id, with add, look-up and remove by id or by User, and
 * iteration over all entries.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.user;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class UserInfo {
	private Map<String, User> userMap;
	
	public UserInfo(){
		// A TreeMap keeps ids sorted, so getUserIterator returns users in ascending id order. A
		// null id throws NullPointerException.
		userMap = new TreeMap<String, User>();
	}
	
	public User getUser(String userId){
		return userMap.get(userId);
	}
	
	public void addUser(User user){
		// Uses the user's own id as the key; a second user with the same id replaces the first.
		addUser(user.getId(), user);		
	}
	
	/**
	 * The key does not have to equal user.getId(). A user stored under another key cannot then be
	 * removed through removeUser(User).
	 */
	public void addUser(String userId, User user){
		userMap.put(userId, user);		
	}
	
	public void removeUser(User user){
		removeUser(user.getId());
	}
	
	public void removeUser(String userId){
		userMap.remove(userId);
	}
	
	public Iterator<Entry<String, User>> getUserIterator(){
		return userMap.entrySet().iterator();
	}
}
