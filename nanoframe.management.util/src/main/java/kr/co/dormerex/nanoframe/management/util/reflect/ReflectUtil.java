package kr.co.dormerex.nanoframe.management.util.reflect;

/**
 * The Class ReflectUtil
 * 
 */
public class ReflectUtil {

	/**
	 * Calls a public method by name, so the caller needs no compile-time view of the target's class
	 * 
	 * @param target the object to call
	 * @param methodName the method name
	 * @param paramTypes the parameter types; null for none
	 * @param args the arguments; null for none
	 * @return the method's result
	 * @throws Exception
	 */
	public static Object callMethod(Object target, String methodName, Class[] paramTypes, Object[] args) throws Exception {
		return target.getClass().getMethod(methodName, paramTypes).invoke(target, args);
	}
}
