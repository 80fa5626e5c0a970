/*
 * Scores alignment columns for one sequence cluster with a Dirichlet mixture, averages those
 * scores over sliding windows, and turns runs of high windows into core blocks. Each scoring
 * method builds its own DirichletMixture from the file path and multiplies the probabilities it
 * returns. checkcoreblock then locates the query sequence's cluster and keeps the blocks that beat
 * a background-frequency model for the query. It compares those blocks with overlapping blocks of
 * other clusters and records passing segments on each sequence via AddCoreBlock, tagged with a
 * color index.
 */
package jalvonex;

import java.util.ArrayList;

public class Bscore {
	ReadAlignment alignment;
	String fileDirichletMixture;
	ArrayList<ArrayList<Double>> results;
	int cluster;
	double scoreresiduconserver = 0;


	public Bscore(ReadAlignment alignment, String fileDirichletMixture, int cluster){
		this.alignment =alignment;
		this.fileDirichletMixture = fileDirichletMixture;
		this.results = new ArrayList<ArrayList<Double>>();
		this.cluster = cluster;
	}

	ArrayList<Double> scoreColumns(){
		ArrayList<Double> columnscores = new ArrayList<Double>();
		// The column count is read from the second sequence (index 1), so the alignment needs at
		// least two sequences, and every row is expected to share that length.
		int sizesequence = alignment.sequenceArray.get(1).Seq.size();
		for (int c=0;c<sizesequence;c++){
			double score = columnscore(c, cluster);
			columnscores.add(score);
		}

		return columnscores;
	}

	/**
	 * Returns the residue strings at position number for every sequence in the given cluster, in
	 * sequenceArray order; callers cast the elements to String.
	 */
	ArrayList column(int number, int cluster){
		ArrayList column = new ArrayList();
		for (int i=0; i<alignment.sequenceArray.size();i++){
			Sequence sequence = alignment.sequenceArray.get(i);
			if (sequence.Cluster==cluster){
				column.add(sequence.Seq.get(number));
			}
		}
		return column;
	}

	/**
	 * Leave-one-out variant that skips seq (by equals), so a member can be scored against the rest
	 * of its own cluster.
	 */
	ArrayList column(int number, int cluster, Sequence seq){
		ArrayList column = new ArrayList();
			for (int i=0; i<alignment.sequenceArray.size();i++){
				Sequence sequence = alignment.sequenceArray.get(i);
				if (sequence.Cluster==cluster && !sequence.equals(seq)){
					column.add(sequence.Seq.get(number));
				}
			}
		return column;
	}

	/**
	 * Example: three residues with probabilities 0.5, 0.2 and 0.1 give a product of 0.01, and the
	 * normalised score is 100 times its cube root, about 21.5. A cluster with no members gives a
	 * product of 1 and a length of 0, and Math.pow(1, Infinity) is NaN.
	 */
	double columnscore(int number, int cluster){
		DirichletMixture dirichletMixture = new DirichletMixture(fileDirichletMixture);
		ArrayList column = column(number, cluster);
		double score =1;
		for (int naa=0; naa<column.size();naa++){
			double probability = dirichletMixture.Prob((String) column.get(naa), true);
			score = score * probability;
		}

		return normalisescore(score, column.size());
	}

	/**
	 * Geometric mean per residue scaled by 100, which keeps segments of different lengths
	 * comparable.
	 */
	double normalisescore(double score, double longueur){
		return 100*Math.pow(score, (1/longueur));
		
	}

	double relatedcolumnscore(int number, int cluster1){
		DirichletMixture dirichletMixture = new DirichletMixture(fileDirichletMixture);
		ArrayList column = column(number, cluster1);
		double score =1;
		for (int naa=0; naa<column.size();naa++){
			double probability = dirichletMixture.Prob((String) column.get(naa), false);
			score = score * probability;
		}
		return score;
	}

	/**
	 * Pools both clusters' residues into one product; coreblockvscoreblock compares this against
	 * the product of the two separate cluster scores.
	 */
	double relatedcolumnscore(int number, int cluster1, int cluster2){
		DirichletMixture dirichletMixture = new DirichletMixture(fileDirichletMixture);
		ArrayList column = column(number, cluster1);
		column.addAll(column(number, cluster2));
		double score =1;
		for (int naa=0; naa<column.size();naa++){
			double probability = dirichletMixture.Prob((String) column.get(naa), false);
			score = score * probability;
		}
		return score;
	}


	/**
	 * Results of the earlier Prob calls are discarded, so they can only affect the returned
	 * probability through state the mixture instance keeps between calls.
	 */
	double scoreResidueInColumn (int number, int numberresidu){
		DirichletMixture dirichletMixture = new DirichletMixture(fileDirichletMixture);
		ArrayList column = column(number, cluster);
		for (int naa=0; naa<column.size();naa++){
			if (naa!=numberresidu){
				dirichletMixture.Prob((String) column.get(naa), false);
			}
		}
		return dirichletMixture.Prob((String) column.get(numberresidu), false);
	}

	/**
	 * The first sizeWindows entries are 0.0 padding, so entry i lines up with column i. The last
	 * sizeWindows columns get no entry. Example: 10 columns with sizeWindows 2 give 2 zeros plus
	 * windows centred on columns 2 to 7, 8 entries in all.
	 */
	ArrayList<Double> scoreWindows(ArrayList scoreColumns, int sizeWindows, int numcluster){
		ArrayList<Double> scoreWindows = new ArrayList<Double>();
		for (int col=0;col<sizeWindows;col++){
			scoreWindows.add(0.0);
		}
		for (int col=sizeWindows;col<scoreColumns.size()-sizeWindows;col++){
			scoreWindows.add(scorewindow(scoreColumns, col-sizeWindows, col+sizeWindows));
		}
		return scoreWindows;
	}

	/**
	 * Sums the inclusive range start..end, clamping negative column scores to 0, but divides by
	 * end-start rather than the column count. Five columns of 10 (start 0, end 4) therefore give
	 * 50/4 = 12.5.
	 */
	double scorewindow(ArrayList scoreColumns, int start, int end){
		double sumscore = 0;
		for (int i=start;i<end+1;i++){
			double scorecolumn = (double) scoreColumns.get(i);
			if (scorecolumn<0){
				scorecolumn=0.0;
			}
			sumscore=sumscore+scorecolumn;
		}
		return sumscore/(end-start);
	}

	/**
	 * A block is a run of window scores strictly above 5, kept only when end-start exceeds 3,
	 * which means at least five windows. Because of the padding in scoreWindows, window indices
	 * are also column indices.
	 */
	ArrayList<int[]> coreblocks(ArrayList windowScores, ArrayList columnScores, int numcluster) {
		ArrayList<int[]> blocks = new ArrayList<int[]>();
		Boolean incb=false;
		int start = 0;
		int end =0;
		double score=0;		
		for (int col=0;col<windowScores.size();col++){
			score = (double) windowScores.get(col);
			if(score>5){
				if(incb==false){
					end=col;start=col;incb=true;
				}else{
					end=col;
				}}else if (incb==true){
					int[] position = {start,end};
					if (end-start>3){
						blocks.add(position);
					}
					incb=false;
				
			}}
		// Closes a run that is still open at the last window.
		if (incb==true){
			int[] position = {start,end};
			if (end-start>3){
				blocks.add(position);
			}


		}
		return blocks;
	}

	Sequence numbertosequence(int numerosequence, int numerocluster){
		int numbertofind=0;
		for (int i=0;i<alignment.sequenceArray.size();i++){
			Sequence sequence = alignment.sequenceArray.get(i);
			// Counts zero-based among sequences whose Cluster equals numerocluster; null if
			// fewer exist.
			if (sequence.Cluster == numerocluster){
				if(numbertofind==numerosequence){
					return sequence;
				}else{
					numbertofind++;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first sequence whose Name equals alignment.sequenceQuery, or null after printing
	 * an error.
	 */
	Sequence sequencequery(){
		for (Sequence seq : alignment.sequenceArray ){
			if (seq.Name.equals(alignment.sequenceQuery)){
				return seq;
			}
		}
		System.out.println("ERROR: Sequence query not found");
		return null;
	}

	/**
	 * True when the pooled probabilities, summed over the inclusive range, are at least the summed
	 * products of the separate cluster probabilities; a tie counts as related.
	 */
	boolean coreblockvscoreblock(int[] startend, int cluster1, int cluster2){
		double related=0,unrelated=0;
		double sumrelated=0, sumunrelated=0;
		for (int i=startend[0];i<=startend[1];i++){
			related = relatedcolumnscore(i, cluster1, cluster2);
			sumrelated+=related;
			unrelated=relatedcolumnscore(i, cluster1)*relatedcolumnscore(i,cluster2);
			sumunrelated+=unrelated;
		}
		if (sumrelated>=sumunrelated){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The first pass only counts the query blocks that pass coreblockIsinQuery. Example: with 3
	 * passing blocks, those blocks take colors 1 to 3, lcolor starts at 4, and the first unrelated
	 * overlap receives 5 because lcolor is incremented before use.
	 */
	void checkcoreblock(){

		Sequence query = sequencequery();
		int color =0;
		int lcolor = 0;
		for (groupcoreblock cb: alignment.coreblocks){
			if (cb.cluster==query.Cluster){
				for (int[] querycb: cb.coreblock ){

					if (coreblockIsinQuery(querycb,query.Cluster, query)){
						color ++;

					}
				}}}
		lcolor=color+1;
		color=0;

		for (groupcoreblock cb: alignment.coreblocks){
			if (cb.cluster==query.Cluster){
				for (int[] querycb: cb.coreblock ){
					if (coreblockIsinQuery(querycb,query.Cluster, query)){
						color ++;
						// score la core block contre le cluster
						ScoresegmentsAgainstcluster(querycb, query.Cluster, -1, color);
						ScoresegmentsAgainstcluster(querycb, query.Cluster, query.Cluster, color);
						for (groupcoreblock othercb: alignment.coreblocks){
							if (othercb.cluster!=query.Cluster){
								for (int[] cba:othercb.coreblock){
									// The four tests together catch any intersection of the two
									// inclusive intervals.
									if ((cba[0]>=querycb[0] && cba[0]<=querycb[1]) || (cba[1]>=querycb[0] && cba[1]<=querycb[1]) || (querycb[0]>=cba[0] && querycb[0]<=cba[1]) || (querycb[1]>=cba[0] && querycb[1]<=cba[1])){
										int start;
										int end;
										// The intersection runs from the larger start to the
										// smaller end. Example: [10,30] and [25,40] give [25,30],
										// and 30-25 = 5 > 3 keeps it.
										if (cba[0]>querycb[0]){start=cba[0];}else{start=querycb[0];}
										if (cba[1]>querycb[1]){end=querycb[1];} else{end=cba[1];}
										int[] startend = {start,end};
										if (end-start>3){
											if (coreblockvscoreblock(startend, query.Cluster, othercb.cluster)){
												// For related clusters, each sequence of the other
												// cluster is tried first against its own cluster,
												// then against the query cluster, sharing the query
												// block's color.
												for (Sequence seq: alignment.sequenceArray){
													if (seq.Cluster==othercb.cluster){
														Boolean status = ScoresegmentAgainstcluster(startend, othercb.cluster, seq, color);
														if (status==false){
															status = ScoresegmentAgainstcluster(startend, query.Cluster, seq, color);
														}
													}}}else{
														// For unrelated clusters, the overlap gets a fresh
														// color and the other cluster is scored only against
														// itself.
														lcolor++;
														ScoresegmentsAgainstcluster(startend, othercb.cluster, othercb.cluster, lcolor);
													}
										}
									}}
							}
						}
					}
				}
			}
		}
	}

	void ScoresegmentsAgainstcluster(int[] startend, int querycluster, int clustertocompare, int color){
		for (Sequence seq: alignment.sequenceArray){
			if (seq.Cluster==clustertocompare){
				ScoresegmentAgainstcluster(startend, querycluster, seq, color);
			}
		}}


	/**
	 * Compares the product of per-column probabilities for the sequence's residue with
	 * randomsegment over the same range. Members of querycluster are scored leave-one-out. The
	 * block is recorded only when the product is strictly greater, with the score normalised over
	 * the segment length (end-start+1).
	 */
	Boolean ScoresegmentAgainstcluster(int[] startend, int querycluster, Sequence seqtocompare, int color){
		double scoreseg = 1;
		double random = randomsegment(seqtocompare, startend[0], startend[1]);

		for (int c=startend[0];c<startend[1]+1;c++){
			DirichletMixture dirichletMixture = new DirichletMixture(fileDirichletMixture);
			ArrayList column;
			if (seqtocompare.Cluster==querycluster){
				column = column(c, querycluster, seqtocompare);
				} else{
					column = column(c, querycluster);
				}
			for (int naa=0; naa<column.size();naa++){
				dirichletMixture.Prob((String) column.get(naa), false);
			}
			double score = dirichletMixture.Prob(seqtocompare.Seq.get(c), false);
			scoreseg=scoreseg*score;

		}
		if (scoreseg>random){
			seqtocompare.AddCoreBlock(startend[0], startend[1], normalisescore(scoreseg, (startend[1]-startend[0]+1)), color);

			return true;
		}else{
				return false;
}}



	/**
	 * Same test as ScoresegmentAgainstcluster, but it always excludes seqtocompare and records
	 * nothing.
	 */
	boolean coreblockIsinQuery(int[] startend, int querycluster, Sequence seqtocompare){
		double scoreseg = 1;
		double random = randomsegment(seqtocompare, startend[0], startend[1]);

		for (int c=startend[0];c<startend[1]+1;c++){
			DirichletMixture dirichletMixture = new DirichletMixture(fileDirichletMixture);

			ArrayList column = column(c, querycluster, seqtocompare);
			for (int naa=0; naa<column.size();naa++){
				dirichletMixture.Prob((String) column.get(naa), false);
			}
			double score = dirichletMixture.Prob(seqtocompare.Seq.get(c), false);
			scoreseg=scoreseg*score;

		}
		if (scoreseg>random){
			return true;
		}else{
			return false;
		}
	}


	/**
	 * Background likelihood of the inclusive segment. Example: "A" then "L" gives 0.0825 × 0.0966
	 * ≈ 0.00797.
	 */
	double randomsegment(Sequence seq, int debut, int fin){
		double randomscore=1;
		for (int i=debut;i<=fin;i++){
			randomscore=randomscore*randomaa(seq.Seq.get(i));
		}
		return randomscore;
	}

	/**
	 * Symbols outside the twenty listed letters, such as gaps or lowercase letters, keep the
	 * default of 0.05.
	 */
	double randomaa(String aa){
		double scoreaa = 0.05;
		String[] ArrayOfResidues = {"A", "C", "D", "E", "F", "G", "H", "I", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "V", "W", "Y"};
		double[] Arrayscore = {0.0825, 0.01370, 0.05450, 0.06750, 0.03860, 0.07070, 0.02270, 0.05960, 0.05840, 0.09660, 0.02420, 0.04060, 0.047, 0.03930, 0.05530, 0.06560, 0.05340, 0.06870, 0.01080, 0.02920};
		for (int i=0;i<ArrayOfResidues.length;i++){
			if (aa.equals(ArrayOfResidues[i])){
				scoreaa = Arrayscore[i];
			}
		}
		return scoreaa;
	}



}
