// Stand-in for the maker's rpc library, which no registry serves: the checked error of a server call.
package com.solbelor.rpc.exception;

public class RpcException extends Exception
{
	public RpcException(String message)
	{
		super(message);
	}
}
