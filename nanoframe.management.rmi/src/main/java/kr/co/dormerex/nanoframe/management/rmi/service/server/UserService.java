/*
 * Remote interface for managing users and their sessions, and for keeping deploy paths per user. A
 * deploy path is addressed by the pair of an OSGi package name and a user id.
 */
package kr.co.dormerex.nanoframe.management.rmi.service.server;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import kr.co.dormerex.nanoframe.management.rmi.info.deploy.DeployPath;
import kr.co.dormerex.nanoframe.management.rmi.info.user.User;

public interface UserService extends Remote {
	
	public void addUser(User user) throws RemoteException;
	
	/**
	 * The user is named by id here, while addUser, login and logout take a whole User.
	 */
	public void changePassword(String userId, String newPassword) throws RemoteException;
	
	public void removeUser(String userId) throws RemoteException;
	
	public List<User> getAllUsers() throws RemoteException;
	
	/**
	 * modifyDeployPath takes the same arguments, and removeDeployPath needs only the package and
	 * user id to find the entry.
	 */
	public void addDeployPath(String osgiPackage, String userId, DeployPath deployPath)  throws RemoteException;
	
	public void modifyDeployPath(String osgiPackage, String userId, DeployPath deployPath)  throws RemoteException;
	
	public void removeDeployPath(String osgiPackage, String userId)  throws RemoteException;
		
	public void login(User user)  throws RemoteException;
	
	public void logout(User user)  throws RemoteException;

}
