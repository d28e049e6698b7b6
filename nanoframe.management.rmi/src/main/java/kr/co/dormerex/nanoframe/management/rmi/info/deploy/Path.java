/*
 * Pairs a path string with a check flag that marks whether the path is selected, and can be sent
 * over RMI.
 */
package kr.co.dormerex.nanoframe.management.rmi.info.deploy;

import java.io.Serializable;

public class Path implements Serializable{
	private static final long serialVersionUID = 5100944486777392066L;
	private boolean check;
	private String path;
	
	/**
	 * Both constructors start with check set to true; this one uses an empty path rather than
	 * null.
	 */
	public Path(){
		check = true;
		path = "";
	}
	
	public Path(String path){
		check = true;
		this.path = path;
	}
	
	public void setCheck(boolean check){
		this.check = check;
	}
	
	public boolean isCheck(){
		return check;
	}
	
	public void setPath(String path){
		this.path = path;
	}
	
	public String getPath(){
		return path;
	}
}
