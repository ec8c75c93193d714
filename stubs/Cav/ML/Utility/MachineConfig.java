/* Stand-in for the RCA engine's per-machine credentials (Cav.ML.Utility), which cannot be had here. */
package Cav.ML.Utility;

public class MachineConfig {
	public String machine;
	public String chkgraphApiAccessToken;
	public String chkgraphApiSID;
	public String nvip;
	public String nvTestrun;
	public String nvChkgraphApiAccessToken;
	public String nvChkgraphApiSID;
	public String ndTestrun;

	public MachineConfig(String machine, String chkgraphApiAccessToken, String chkgraphApiSID, String nvip, String nvTestrun,
			String nvChkgraphApiAccessToken, String nvChkgraphApiSID) {
		this.machine = machine;
		this.chkgraphApiAccessToken = chkgraphApiAccessToken;
		this.chkgraphApiSID = chkgraphApiSID;
		this.nvip = nvip;
		this.nvTestrun = nvTestrun;
		this.nvChkgraphApiAccessToken = nvChkgraphApiAccessToken;
		this.nvChkgraphApiSID = nvChkgraphApiSID;
	}

	public void setNdTestrun(String ndTestrun) {
		this.ndTestrun = ndTestrun;
	}
}
