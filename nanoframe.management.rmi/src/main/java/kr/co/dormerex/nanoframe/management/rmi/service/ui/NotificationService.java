package kr.co.dormerex.nanoframe.management.rmi.service.ui;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * RMI Registry를 통해서 Server가 Client에게 요청할 Remote Interface
 */
public interface NotificationService extends Remote {

    /**
     * GUI에서 해당 메시지를 alert information 형태로 보여준다
     *
     * @param message 화면에 보여줄 메세지
     *
     * @exception RemoteException
     */
    public void notifyUser(String message) throws RemoteException;

    /**
     * 해당 프로세스의 TreeNode state를 알람 형태로 보여주고, 해당 Process의 state를 바꾼다.
     *
     * @param process
     *
     * @exception RemoteException
     */
    public void changeProcessState(kr.co.dormerex.nanoframe.management.rmi.info.application.Process process) throws RemoteException;
}
