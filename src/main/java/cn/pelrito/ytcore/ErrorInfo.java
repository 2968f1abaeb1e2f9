/*
 * Holds the message text passed to share listeners; the same holder carries both success and
 * failure results.
 */
package cn.pelrito.ytcore;

/**
 * 分享结果信息
 */
public class ErrorInfo {
	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
